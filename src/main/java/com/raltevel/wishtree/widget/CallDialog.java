/*
 * Shows a full-screen voice-call screen for one user or a group and switches its three bottom
 * buttons between three layouts: hang-up only, answer and hang-up, and connected with mute,
 * hang-up and speaker. After construction a caller binds a user or group; an incoming invitation
 * (waiting false) moves straight to the answer layout and starts ringing. While shown, the dialog
 * is registered with EventBus, and each CallStatusEvent stops ringing and may move it to the
 * connected or rejected layout. copyTo moves the call's state into another instance and marks it
 * restored, so its show() does not ring again.
 */
package com.raltevel.wishtree.widget;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogCallBinding;
import com.raltevel.wishtree.event.CallStatusEvent;
import com.raltevel.wishtree.im.IMService;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.media.VoiceHelper;
import com.raltevel.wishtree.ui.App;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallDialog extends Dialog {

    private DialogCallBinding binding;
    /**
     * Mute toggle state, flipped after each tap on the silence button in the connected layout.
     */
    private boolean silenced;
    /**
     * Speakerphone toggle state, flipped after each tap on the amplify button in the connected
     * layout.
     */
    private boolean amplified;
    private Context context;
    private User user;
    private Group group;
    /**
     * True keeps the hang-up-only layout with the waiting status text; false shows the invited
     * text and the answer layout.
     */
    private boolean waiting;
    /**
     * When false, tapping the voice icon only shows a toast instead of minimising to the call
     * window; showAnswerLayout sets it back to true and copyTo carries it over.
     */
    private boolean canScale = true;
    private ResultCallback<List<User>> userCallback;
    private ResultCallback<String> stringCallback;
    /**
     * Plays and stops the ringtone; it is created once in initView, so show() and dismiss() can
     * always use it.
     */
    private VoiceHelper callAudioManager;
    /**
     * Set only by copyTo on the target dialog, so that dialog's show() skips starting the
     * ringtone.
     */
    private boolean restored;
    /**
     * Set by showConnectedLayout; copyTo reads it so that a copy of a connected call is bound as
     * waiting.
     */
    private boolean connected;

    public CallDialog(Context context) {
        super(context, R.style.chooseZoneDialog);
        // Android requires window features to be requested before content is set, and initView
        // calls setContentView, so this line must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        initView();
    }

    /**
     * Builds the hang-up-only screen, sizes the window to the full screen and creates the ringtone
     * helper.
     */
    private void initView() {
        //初始化主要界面UI
        View view = View.inflate(getContext(), R.layout.dialog_call, null);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        binding = DataBindingUtil.bind(view);

        // Minimising dismisses this dialog, which also unregisters it from EventBus and stops
        // ringing, and then asks the call manager to show its call window.
        binding.iconVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canScale) {
                    AppUtils.showToast(R.string.text_audio_dont_scale);
                } else {
                    dismiss();
                    App.getInstance().callManager.showCallWindow();
                }
            }
        });

        // Starts with rejected false, so the status text keeps the value from the layout until a
        // bind call sets it.
        setupHangUpOnly(false);

        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = AppUtils.getScreenSize().x;
        layoutParams.height = AppUtils.getScreenSize().y;
        win.setAttributes(layoutParams);

        if (callAudioManager == null) {
            callAudioManager = new VoiceHelper();
        }
    }

    /**
     * Hides mute and speaker and centres hang-up; for example, on a 1080px screen where 75dp is
     * 225px, the margin is 540 - 112 = 428. A rejected call also sets the reject status text.
     */
    private void setupHangUpOnly(boolean rejected) {
        binding.silence.setVisibility(View.GONE);
        binding.amplifyVoice.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.hangUp.getLayoutParams();
        // Centres a 75dp button.
        layoutParams.leftMargin = AppUtils.getScreenSize().x / 2 - AppUtils.dp2px(75.0F) / 2;
        binding.hangUp.setLayoutParams(layoutParams);
        // Each layout sets its own listener on hang-up, replacing the one from the earlier layout;
        // this one also closes the dialog.
        binding.hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMService.hangUpCall();
                dismiss();
            }
        });

        if (rejected) {
            binding.callStatus.setText(R.string.text_audio_reject);
        }
    }

    /**
     * On a 1080px screen where 75dp is 225px, margin is (1080 - 675) / 3 = 135, so hang-up sits at
     * 135 and the answer button at 1080 - 225 - 135 = 720.
     */
    public void showAnswerLayout() {
        canScale = true;
        // Three 75dp buttons take 225dp in total; margin is a third of the leftover width.
        int margin = (AppUtils.getScreenSize().x - AppUtils.dp2px(225.0F)) / 3;
        binding.silence.setVisibility(View.GONE);

        //设置挂断按钮
        binding.amplifyVoice.setImageResource(R.mipmap.icon_call_answer);
        // Unlike the hang-up-only listener, this one stops the ringtone and ends the call but
        // leaves the dialog open.
        binding.hangUp.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.hangUp.getLayoutParams();
        layoutParams.leftMargin = margin;
        binding.hangUp.setLayoutParams(layoutParams);
        binding.hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAudioManager.stopRinging();
                IMService.hangUpCall();
            }
        });

        //设置接听按钮
        binding.amplifyVoice.setVisibility(View.VISIBLE);
        layoutParams = (RelativeLayout.LayoutParams) binding.amplifyVoice.getLayoutParams();
        // Mirrors hang-up from the right edge.
        layoutParams.leftMargin = AppUtils.getScreenSize().x - AppUtils.dp2px(75.0F) - margin;
        binding.amplifyVoice.setLayoutParams(layoutParams);
        // The speaker button is used as the answer button here, and showConnectedLayout later
        // gives it back the speaker icon and listener. Switching layouts before accepting sets
        // connected, which copyTo reads.
        binding.amplifyVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAudioManager.stopRinging();
                showConnectedLayout();
                IMService.acceptCall(IMService.getCallSession().getCallId());
            }
        });

        // Ringing also starts in show() unless the dialog is restored.
        callAudioManager.startRinging();
    }

    /**
     * user must be non-null because its fields are read at once. A false waiting flag also starts
     * ringing through showAnswerLayout.
     */
    public void bindUser(User user, boolean waiting) {
        this.user = user;
        this.waiting = waiting;

        ImageLoader.loadProfileImage(user.profile, binding.profile);
        binding.nickName.setText(AppUtils.truncateTo6(user.name));
        if (waiting) {
            binding.callStatus.setText(R.string.text_audio_waiting);
        } else {
            binding.callStatus.setText(R.string.text_audio_invited);
            showAnswerLayout();
        }
    }

    /**
     * Same as bindUser but with the group's avatar and a 12-character name limit; a bound group is
     * also what lets showMembers draw anything.
     */
    public void bindGroup(Group group, boolean waiting) {
        this.group = group;
        this.waiting = waiting;

        ImageLoader.loadProfileImage(group.groupAvatar, binding.profile);
        binding.nickName.setText(AppUtils.truncateTo12(group.name));
        if (waiting) {
            binding.callStatus.setText(R.string.text_audio_waiting);
        } else {
            binding.callStatus.setText(R.string.text_audio_invited);
            showAnswerLayout();
        }
    }

    /**
     * Does nothing unless a group is bound; otherwise it redraws the container with up to 15
     * member avatars, five per row.
     */
    public void showMembers(List<User> members) {
        if (group == null) {
            return;
        }
        binding.container.removeAllViews();
        int size = members.size();
        if (size > 15) { //最多显示15个
            size = 15;
        }

        int profileDimen = AppUtils.dp2px(50.0F);
        // Horizontal gap per avatar.
        int margin = (AppUtils.getScreenSize().x - profileDimen * 5) / 5;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout rowLayout = createRow(0);
        boolean isNew = false;
        for (int i = 0; i < size; i++) {
            // Inflated without a parent, so the layout params are set on the child below.
            View childView = inflater.inflate(R.layout.item_call_user, null);
            ImageView profileView = (ImageView) childView.findViewById(R.id.profile);
            TextView nickNameView = (TextView) childView.findViewById(R.id.nick_name);

            User user = members.get(i);
            ImageLoader.loadProfileImage(user.profile, profileView);
            nickNameView.setText(user.name);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            childView.setLayoutParams(layoutParams);
            rowLayout.addView(childView);
            // The check runs after child i is added, so a row is attached right after the child at
            // i = 4, 9, and so on, with five children. isNew records whether the last row has already
            // been attached.
            if ((i + 1) % 5 == 0) {
                binding.container.addView(rowLayout);
                // Rows overlap in the container and are placed only by topMargin.
                rowLayout = createRow((margin * 2 / 3 + profileDimen) * ((i + 1) / 5));
                isNew = true;
            } else {
                isNew = false;
            }
        }
        // With 7 members, the first row is attached at i = 4 and the second row, holding two, is
        // attached here. With exactly 5, the empty row made at i = 4 is skipped. With no members,
        // one empty row is attached.
        if (!isNew) {
            binding.container.addView(rowLayout);
        }
    }

    /**
     * Uses RelativeLayout params, so the container must be a RelativeLayout.
     */
    private LinearLayout createRow(int topMargin) {
        LinearLayout rowLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams linLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each row is centred on its own, so a short last row stays centred under the full rows.
        linLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linLayoutParams.topMargin = topMargin;
        rowLayout.setLayoutParams(linLayoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLayout;
    }

    public ResultCallback<List<User>> getUserCallback() {
        return userCallback;
    }

    public ResultCallback<String> getStringCallback() {
        return stringCallback;
    }

    /**
     * Runs on the main thread so it can change views, and only between show() and dismiss().
     * Status 1 switches to the connected layout, status 2 switches to the rejected hang-up-only
     * layout, and any other status only stops the ringtone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCallStatus(CallStatusEvent callStatusEvent) {
        callAudioManager.stopRinging();
        if (callStatusEvent.status == 1) {
            showConnectedLayout();
        } else if (callStatusEvent.status == 2) {
            setupHangUpOnly(true);
        }
    }

    public void showConnectedLayout() {
        connected = true;
        binding.callStatus.setVisibility(View.GONE);
        binding.silence.setVisibility(View.VISIBLE);
        binding.hangUp.setVisibility(View.VISIBLE);
        binding.amplifyVoice.setVisibility(View.VISIBLE);

        // Half a margin at each edge and a full margin between buttons.
        int margin = (AppUtils.getScreenSize().x - AppUtils.dp2px(225.0F)) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.silence.getLayoutParams();
        layoutParams.leftMargin = margin / 2;
        binding.silence.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) binding.hangUp.getLayoutParams();
        layoutParams.leftMargin = margin / 2 + AppUtils.dp2px(75.0F) + margin;
        binding.hangUp.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) binding.amplifyVoice.getLayoutParams();
        layoutParams.leftMargin = AppUtils.getScreenSize().x - margin / 2 - AppUtils.dp2px(75.0F);
        binding.amplifyVoice.setLayoutParams(layoutParams);

        // Icons are reset to their off images each time this layout is applied; the toggles below
        // use a new VoiceHelper per tap and track state in the fields.
        binding.silence.setImageResource(R.mipmap.icon_silence_off);
        binding.silence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!silenced) {
                    binding.silence.setImageResource(R.mipmap.icon_silence_on);
                    new VoiceHelper().setMicrophoneMute(true);
                } else {
                    binding.silence.setImageResource(R.mipmap.icon_silence_off);
                    new VoiceHelper().setMicrophoneMute(false);
                }
                silenced = !silenced;
            }
        });
        binding.hangUp.setImageResource(R.mipmap.icon_hang_up);
        binding.amplifyVoice.setImageResource(R.mipmap.icon_amplify_off);
        binding.amplifyVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!amplified) {
                    binding.amplifyVoice.setImageResource(R.mipmap.icon_amplify_on);
                    new VoiceHelper().setSpeakerphoneEnabled(true);
                } else {
                    binding.amplifyVoice.setImageResource(R.mipmap.icon_amplify_off);
                    new VoiceHelper().setSpeakerphoneEnabled(false);
                }
                amplified = !amplified;
            }
        });
    }

    @Override
    public void show() {
        // Registration comes after super.show() and is paired with the unregister in dismiss(), so
        // status events reach the dialog only while it is shown.
        super.show();
        EventBus.getDefault().register(this);

        if (!restored) {
            callAudioManager.startRinging();
        }
    }

    @Override
    public void dismiss() {
        // Every way of closing passes through here, including minimising from the voice icon, so
        // ringing always stops and the EventBus subscription ends.
        EventBus.getDefault().unregister(this);
        callAudioManager.stopRinging();
        super.dismiss();
    }

    /**
     * A bound user takes precedence over a group. Mute and speaker state are not copied. A
     * connected call is bound as waiting, so the copy neither shows the answer layout nor rings.
     */
    public void copyTo(CallDialog otherDialog) {
        if (user != null) {
            otherDialog.bindUser(user, waiting || connected);
        } else if (group != null) {
            otherDialog.bindGroup(group, waiting || connected);
        }
        // restored is set after binding; it only changes what a later show() does, not the layout
        // that the bind call chose.
        otherDialog.canScale = canScale;
        otherDialog.restored = true;
    }

    /**
     * Writes to the time view, not the status view; the null check guards against binding being
     * unset.
     */
    public void setStatusText(String text) {
        if (binding != null) {
            binding.time.setText(text);
        }
    }
}
