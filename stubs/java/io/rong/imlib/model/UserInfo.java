// Stand-in for the RongCloud IM SDK's UserInfo: a user's id and name (the avatar is taken and not kept).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    public final String userId, name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }
}
