/*
 * Holds shared network constants: the JSON media type, an OkHttp interceptor that turns non-2xx
 * replies into IOExceptions, and the endpoint URLs. Each endpoint URL is built by appending a path
 * to the urlHand base. The strings are static final and built from constants, so Java inlines them
 * into calling classes at compile time. Changing urlHand therefore takes effect in those callers
 * only after they are recompiled.
 */
package com.valrador.securityapplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

public class Urls {
    /**
     * Parsed once when the class loads; combine it with a body string to build a UTF-8 JSON
     * request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Added to each client whose reply is parsed: a reply with an error status is closed and ends
     * the call through onFailure, with "HTTP " and the status code as the message.
     */
    public static final Interceptor ERROR_STATUS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // proceed sends the request through the rest of the chain and returns the reply once
            // all later interceptors have run.
            Response response = chain.proceed(chain.request());
            // isSuccessful is true only for codes 200 to 299. A 404 reply, for example, is closed
            // and the call fails with the message "HTTP 404", while a 204 reply is returned as it
            // is.
            if (!response.isSuccessful()) {
                // The response is closed here because, once the exception is thrown, no caller
                // receives it to close it, and closing it releases its connection.
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            return response;
        }
    };
    public static final String urlVersion = "1";
    /**
     * The base ends in a slash, so each path appended below starts without one; "user/login", for
     * example, goes directly after the base.
     */
    public static final String urlHand = "https://app.company.example/api/";

    /**
     * Every endpoint is one string concatenation on urlHand, so a path changes only where its own
     * constant is declared.
     */
    public static final String urlPhoneOnline = urlHand + "common/phoneOnline";

    /**
     * urlGetphoneCode and urlChangeAvatar use the guard/ prefix, while the endpoints around them
     * use user/ or common/.
     */
    public static final String urlGetphoneCode = urlHand + "guard/getphoneCode";
    public static final String urlRegister = urlHand + "user/register";
    public static final String urlLogin = urlHand + "user/login";
    public static final String urlGetUserInfo = urlHand + "user/getUserInfo";
    public static final String urlPostUserInfo = urlHand + "user/postUserInfo";
    public static final String urlOrderList = urlHand + "common/orderList";
    public static final String urlSystemList = urlHand + "common/systemList";
    public static final String urlSystemDetail = urlHand + "common/systemDetail";
    public static final String urlPostOrder = urlHand + "user/postOrder";
    public static final String urlGetCheckInfo = urlHand + "user/getCheckInfo";
    public static final String urlMyOrder = urlHand + "user/myOrder";
    public static final String urlCancelOrder = urlHand + "user/cancelOrder";
    public static final String urlOrderDetail = urlHand + "user/orderDetail";
    public static final String urlGuardInfo = urlHand + "user/guardInfo";
    public static final String urlPatrolRecord = urlHand + "user/patrolRecord";
    public static final String urlPatrolDetail = urlHand + "user/patrolDetail";
    public static final String urlSuggestion = urlHand + "user/suggestion";
    public static final String urlAbout = urlHand + "common/about";
    public static final String urlUploadImgs = urlHand + "common/uploadImgs";
    public static final String urlChangePwd = urlHand + "user/changePwd";
    public static final String urlMySpecGuard = urlHand + "user/mySpecGuard";
    public static final String urlMySpecGuardDetail = urlHand + "user/mySpecGuardDetail";
    public static final String urlGuardInfoDetail = urlHand + "user/guardInfoDetail";
    public static final String urlGuardList = urlHand + "user/guardList";
    public static final String urlServiceOrder = urlHand + "user/serviceOrder";
    public static final String urlChangeAvatar = urlHand + "guard/changeAvatar";
    public static final String urlGuardsPosition = urlHand + "user/guardsPosition";
    public static final String urlChangePosition = urlHand + "common/changePosition";
    public static final String urlClockInRecord = urlHand + "user/clockInRecord";
    public static final String urlJoinFamily = urlHand + "user/joinFamily";
    public static final String urlMyFamily = urlHand + "user/myFamily";
    public static final String urlFamilyPosition = urlHand + "user/familyPosition";
    public static final String urlGetBossIm = urlHand + "user/getBossIm";
    public static final String urlGetServiceIm = urlHand + "user/getServiceIm";
    /**
     * The rongyun/ endpoints use the same base and the same interceptor rules as the rest when
     * they are called through a client that has ERROR_STATUS added.
     */
    public static final String urlUserGroupCreate = urlHand + "rongyun/userGroupCreate";
    public static final String urlUserGroupIf = urlHand + "rongyun/userGroupIf";
    public static final String urlUserRegister = urlHand + "rongyun/userRegister";
    public static final String urlUserInfo = urlHand + "rongyun/userInfo";
    public static final String urlGroupGet = urlHand + "rongyun/groupGet";
    public static final String urlGroupCreate = urlHand + "rongyun/groupCreate";
    public static final String urlGroupQuit = urlHand + "rongyun/groupQuit";
    public static final String urlGroupDismiss = urlHand + "rongyun/groupDismiss";
    public static final String urlGetGroupName = urlHand + "rongyun/getGroupName";

}
