// Stand-in for the RongCloud IM SDK's Group: a group's id and name (the portrait is taken and not kept).
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    public final String id, name;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }
}
