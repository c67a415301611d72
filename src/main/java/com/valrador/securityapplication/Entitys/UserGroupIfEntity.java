package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of rongyun/userGroupIf (data: the IM group id, "" when none). */
public class UserGroupIfEntity extends BaseEntity<String> {
}
