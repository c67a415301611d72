// Stand-in for the RongCloud IM SDK's ConversationListFragment: without an IM server there are no
// conversations, so it shows only an empty-list note.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {
    // 地址里的会话类型过滤在此无用
    public void setUri(Uri uri) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setText("暂无会话");
        return empty;
    }
}
