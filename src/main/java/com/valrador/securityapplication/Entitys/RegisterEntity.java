package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/register. */
public class RegisterEntity extends BaseEntity<Object> {
}
