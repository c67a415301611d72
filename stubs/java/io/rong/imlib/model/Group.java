// Stand-in for the RongCloud IM SDK's Group: a group's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    public final String id, name;
    public final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
