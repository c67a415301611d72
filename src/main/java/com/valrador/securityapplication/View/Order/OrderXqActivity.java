/*
 * Shows one order, whose id comes from the intent's "id" extra, and lets the user open a group
 * chat about it. onCreate fetches the detail through OrderDetail. A 200 reply fills the text
 * fields, picks the status label for values 1 to 4, and stores the group id in cheId. When there
 * are exactly two guard entries it also fills their panel and stores their IM ids. The contact
 * button uses that stored state. isQun asks UserGroupIf whether a group exists and opens a RongIM
 * group conversation, or calls createQun and then checks again. LoadDialog spans each request and
 * is closed in the reply.
 */
package com.valrador.securityapplication.View.Order;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrador.securityapplication.Entitys.OrderDetailEntity;
import com.valrador.securityapplication.Mode.IM.UserGroupCreate;
import com.valrador.securityapplication.Mode.IM.UserGroupIf;
import com.valrador.securityapplication.Mode.OrderDetail;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class OrderXqActivity extends BaseActivity
{
   private ImageView back_OrderXqActivity;

   private TextView zt_OrderXqActivity;

   private TextView ms_OrderXqActivity;

   private TextView mc_OrderXqActivity;

   private TextView dh_OrderXqActivity;

   private TextView zu_abry_OrderXqActivity;

   private RoundedImageView abry1_tx_OrderXqActivity;

   private TextView abry1_mc_OrderXqActivity;

   private TextView abry1_nx_OrderXqActivity;

   private TextView abry1_xx_OrderXqActivity;

   private RoundedImageView abry2_tx_OrderXqActivity;

   private TextView abry2_mc_OrderXqActivity;

   private TextView abry2_nx_OrderXqActivity;

   private TextView abry2_xx_OrderXqActivity;

   private LinearLayout abry_OrderXqActivity;

   private TextView ddms_OrderXqActivity;

   private TextView jjcd_OrderXqActivity;

   private TextView ddbm_OrderXqActivity;

   private TextView cjsj_OrderXqActivity;

   private TextView lxabry_OrderXqActivity;

   /**
    * The group id from the detail reply, in string form. It is sent to UserGroupIf and appended to
    * "car" for the group name in createQun.
    */
   private String cheId;

   /**
    * IM ids of the two guard entries. They are set only when the detail has exactly two guards;
    * otherwise they stay null and are added to the member list as null.
    */
   private String imId1, imId2;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_order_xq);
      initView();
      // A missing extra gives -1, and the detail request is still sent with that value.
      int id = getIntent().getIntExtra("id", -1);
      getOrderXq(id);
      LoadDialog.show(this);
   }

   private void initView()
   {
      back_OrderXqActivity = findViewById(R.id.back_OrderXqActivity);
      zt_OrderXqActivity = findViewById(R.id.zt_OrderXqActivity);
      ms_OrderXqActivity = findViewById(R.id.ms_OrderXqActivity);
      mc_OrderXqActivity = findViewById(R.id.mc_OrderXqActivity);
      dh_OrderXqActivity = findViewById(R.id.dh_OrderXqActivity);
      zu_abry_OrderXqActivity = findViewById(R.id.zu_abry_OrderXqActivity);
      abry1_tx_OrderXqActivity = findViewById(R.id.abry1_tx_OrderXqActivity);
      abry1_mc_OrderXqActivity = findViewById(R.id.abry1_mc_OrderXqActivity);
      abry1_nx_OrderXqActivity = findViewById(R.id.abry1_nx_OrderXqActivity);
      abry1_xx_OrderXqActivity = findViewById(R.id.abry1_xx_OrderXqActivity);
      abry2_tx_OrderXqActivity = findViewById(R.id.abry2_tx_OrderXqActivity);
      abry2_mc_OrderXqActivity = findViewById(R.id.abry2_mc_OrderXqActivity);
      abry2_nx_OrderXqActivity = findViewById(R.id.abry2_nx_OrderXqActivity);
      abry2_xx_OrderXqActivity = findViewById(R.id.abry2_xx_OrderXqActivity);
      abry_OrderXqActivity = findViewById(R.id.abry_OrderXqActivity);
      ddms_OrderXqActivity = findViewById(R.id.ddms_OrderXqActivity);
      jjcd_OrderXqActivity = findViewById(R.id.jjcd_OrderXqActivity);
      ddbm_OrderXqActivity = findViewById(R.id.ddbm_OrderXqActivity);
      cjsj_OrderXqActivity = findViewById(R.id.cjsj_OrderXqActivity);
      lxabry_OrderXqActivity = findViewById(R.id.lxabry_OrderXqActivity);

      back_OrderXqActivity.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            finish();
         }
      });
      lxabry_OrderXqActivity.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Until the detail has loaded there is no group to contact.
            if (cheId == null)
            {
               return;
            }
            // The member list is the two guard IM ids followed by the current user's own IM id,
            // for three entries in all.
            ArrayList<String> arr = new ArrayList<>();
            arr.add(imId1);
            arr.add(imId2);
            arr.add(getImId());
            isQun(cheId, arr);
            LoadDialog.show(OrderXqActivity.this);
         }
      });
   }


   /**
    * Checks for the chat group through userGroupIf with the group id and the user's IM id. A
    * non-empty answer is the conversation id to open. An empty answer triggers group creation and
    * then a fresh check.
    */
   private void isQun(final String id, final ArrayList<String> members)
   {
      // isQun and createQun call each other. The cycle ends when a check returns a non-empty id, a
      // check returns a code other than 200, or a create fails.
      new UserGroupIf(new UserGroupIf.UserGroupIfI()
      {

         @Override
         public void userGroupIf_I(final int code, final String data)
         {

            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  // The dialog closes before the branch, and the create path opens it again. A
                  // non-200 code ends here with nothing shown to the user.
                  LoadDialog.dismiss(OrderXqActivity.this);
                  if (code == 200)
                  {
                     if (data != null && !TextUtils.isEmpty(data))
                     {


                        Log.e("log0", "sss");
                        // The returned string is used directly as the group conversation target,
                        // with an empty title and a null final argument.
                        RongIM.getInstance().startConversation(OrderXqActivity.this, Conversation.ConversationType.GROUP, data, "", null);
                     }
                     else
                     {
                        createQun(id, members);
                        LoadDialog.show(OrderXqActivity.this);
                     }
                  }
               }
            });
         }
      }).userGroupIf(id, getImId());
   }

   /**
    * Creates the group named "car" plus the id, so id "12" gives "car12". On 200 it checks again,
    * which opens the new group. Any other code is logged and closes the dialog.
    */
   private void createQun(final String id, final ArrayList<String> members)
   {
      Log.e("log1", "111");
      // The arguments are the group id, the "car"-prefixed name, the member list and the caller's
      // own IM id.
      new UserGroupCreate(new UserGroupCreate.UserGroupCreateI()
      {
         @Override
         public void userGroupCreate_I(final int code, final String msg)
         {
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  if (code == 200)
                  {
                     Log.e("log1", "222");
                     // The dialog stays open, because the reply of this repeated check is what
                     // dismisses it.
                     isQun(id, members);
                  }
                  else
                  {
                     Log.e("log1", "333" + msg);
                     LoadDialog.dismiss(OrderXqActivity.this);
                  }
               }
            });
         }
      }).userGroupCreate(id, "car" + id, members, getImId());
   }

   private String getImId()
   {
      SharedPreferences userInfo = this.getSharedPreferences("securityUserInfo", MODE_PRIVATE);
      // Returns null when no imId has been saved. That null then goes into both the group check
      // and the member list.
      return userInfo.getString("imId", null);
   }

   private void getOrderXq(int id)
   {
      new OrderDetail(new OrderDetail.OrderDetailI()
      {
         @Override
         public void orderDetail_I(final int code, final OrderDetailEntity.DataBean data)
         {
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  if (code == 200)
                  {
                     // cheId is set on every 200 reply, and from then on the contact button is
                     // active.
                     cheId = String.valueOf(data.getInfo().getGroupId());
                     // A status outside 1 to 4 leaves the status view with whatever text the
                     // layout gave it.
                     if (data.getInfo().getStatus() == 1)
                     {
                        zt_OrderXqActivity.setText(getText(R.string.djd_OrderList));
                     }
                     else if (data.getInfo().getStatus() == 2)
                     {
                        zt_OrderXqActivity.setText(getText(R.string.jxz_OrderList));
                     }
                     else if (data.getInfo().getStatus() == 3)
                     {
                        zt_OrderXqActivity.setText(getText(R.string.ywc_OrderList));
                     }
                     else if (data.getInfo().getStatus() == 4)
                     {
                        zt_OrderXqActivity.setText(getText(R.string.yqx_OrderList));
                     }
                     mc_OrderXqActivity.setText(data.getInfo().getUsername());
                     dh_OrderXqActivity.setText(data.getInfo().getTel());
                     // The label text and the numeric group id are joined, with the leading ""
                     // making the result a String.
                     zu_abry_OrderXqActivity.setText("" + getText(R.string.cheId) + data.getInfo().getGroupId());
                     // The panel appears only for exactly two entries. One or three entries hide
                     // it and leave imId1 and imId2 unchanged.
                     if (data.getGuard().size() == 2)
                     {
                        imId1 = data.getGuard().get(0).getIm_id();
                        imId2 = data.getGuard().get(1).getIm_id();
                        abry_OrderXqActivity.setVisibility(View.VISIBLE);
                        Picasso.get().
                                load(data.getGuard().get(0).getAvatar()).into(abry1_tx_OrderXqActivity);
                        Picasso.get().
                                load(data.getGuard().get(1).getAvatar()).into(abry2_tx_OrderXqActivity);
                        abry1_mc_OrderXqActivity.setText(data.getGuard().get(0).getUsername());
                        abry2_mc_OrderXqActivity.setText(data.getGuard().get(1).getUsername());
                        // Gender 1 selects R.string.nan, and any other value selects R.string.nv.
                        // The line then reads that label, three spaces, "No：" and the id code.
                        if (data.getGuard().get(0).getGender() == 1)
                        {
                           abry1_xx_OrderXqActivity.setText(getText(R.string.nan) + "   No：" + data.getGuard().get(0).getIdCode());
                        }
                        else
                        {
                           abry1_xx_OrderXqActivity.setText(getText(R.string.nv) + "   No：" + data.getGuard().get(0).getIdCode());
                        }
                        if (data.getGuard().get(1).getGender() == 1)
                        {
                           abry2_xx_OrderXqActivity.setText(getText(R.string.nan) + "   No：" + data.getGuard().get(1).getIdCode());
                        }
                        else
                        {
                           abry2_xx_OrderXqActivity.setText(getText(R.string.nv) + "   No：" + data.getGuard().get(1).getIdCode());
                        }
                     }
                     else
                     {
                        abry_OrderXqActivity.setVisibility(View.GONE);
                     }
                     // The "" + prefix makes the expression a String concatenation of the label
                     // and the level.
                     jjcd_OrderXqActivity.setText("" + getText(R.string.jjcd_ddxqView) + data.getInfo().getLevel());
                     ddbm_OrderXqActivity.setText(getText(R.string.ddbh_ddxqView) + data.getInfo().getOrderNo());
                     ddms_OrderXqActivity.setText(data.getInfo().getContent());
                     cjsj_OrderXqActivity.setText(getText(R.string.cjsj_ddxqView) + data.getInfo().getStartTime());
                  }
                  // The dialog closes for every reply code. After a non-200 reply the fields keep
                  // their layout defaults and cheId stays null.
                  LoadDialog.dismiss(OrderXqActivity.this);
               }
            });
         }
      }).orderDetail(id);
   }
}
