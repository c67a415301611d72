/*
 * Carries one check record: username, an int gender code, strings for both ID card sides and the
 * licence image, two addresses, a shop name, and a status code with its statusMsg text; every
 * value is read back exactly as received.
 */
package com.valrador.securityapplication.Entitys;

/** Gson bean for the reply of user/getCheckInfo. */
public class GetCheckInfoEntity extends BaseEntity<GetCheckInfoEntity.DataBean> {
    public static class DataBean {
        private String username;
        private int gender;
        private String idCardFront;
        private String idCardBehind;
        private String fullAddress;
        private String shopName;
        private String licenseImg;
        private String address;
        /**
         * An int, so a missing key reads as 0, the same as a sent 0; its text travels separately
         * in statusMsg as a string.
         */
        private int status;
        private String statusMsg;

        public String getUsername() {
            return username;
        }

        public int getGender() {
            return gender;
        }

        public String getIdCardFront() {
            return idCardFront;
        }

        public String getIdCardBehind() {
            return idCardBehind;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public String getShopName() {
            return shopName;
        }

        public String getLicenseImg() {
            return licenseImg;
        }

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }
    }
}
