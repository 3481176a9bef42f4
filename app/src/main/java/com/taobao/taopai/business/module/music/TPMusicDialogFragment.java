/*
 * A dialog anchored to the bottom of the screen lets the user pick a music track, trim it on a
 * seek line and preview it. The track and the entry params come from the fragment arguments.
 * initData then shows either the trim panel, when a track exists, or the add-music panel. Picking
 * a track opens TPSelectMusicActivity with request code 5, and its result runs initData again,
 * which rebuilds the seek line and creates a new SimpleMusicPlayer. The trim values reach the
 * registered TPMusicInterface through saveMusicInfo on selection, back, confirm and onDestroyView,
 * and nothing is sent if no listener was registered.
 */
package com.taobao.taopai.business.module.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music.IAudioPlayListener;
import com.taobao.taopai.business.music.SimpleMusicPlayer;
import com.taobao.taopai.business.music2.TPSelectMusicActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.ut.RecordPageTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TPMusicDialogFragment extends DialogFragment implements View.OnClickListener{
    public static String TP_MUSIC_STARTMS_ID = "tp_music_startms_id";
    /**
     * Argument key under which onCreate reads the Serializable MusicInfo; if no track is stored
     * there, the dialog opens on the add-music panel.
     */
    public static String TP_MUSIC_MUSIC_INFO = "music_info";

    /**
     * The literal "no_category" makes musicSelected skip its immediate save; onActivityResult
     * overwrites this with the category that came back from the picker.
     */
    private String categoryName = "";

    private TextView mDealMusicBackTextView;
    private TextView mDealMusicConfimTextView;
    private TextView mDealMusicStarttimeTipTextView;
    private TextView mDealMusicEndtimeTipTextView;

    private TextView mMusicTitleTextView;

    private RelativeLayout mDealMusicLayout;
    private RelativeLayout mAddMusicLayout;

    private TextView mAddMusicTextView;
    private SeekLineLayout mSeekLineLayout;
    //whether playback should resume in onResume
    public boolean resumeShouldPlay = false;
    /**
     * Null until the first track is set up; initMusicAndWave replaces it for every new track.
     */
    private SimpleMusicPlayer musicPlayer;

    private TaopaiParams params;

    /**
     * When this stays null, saveMusicInfo returns without doing anything, so the dialog works but
     * reports nothing.
     */
    public TPMusicInterface mTPMusicInterface;
    private MusicInfo musicInfo;

    /**
     * musicInfo is null when the user removed the track; otherwise its musicAttr holds the in, out
     * and scroll values.
     */
    public static interface TPMusicInterface{
        public void save(MusicInfo musicInfo,String musicPlayType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.CustomRecordDialog);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle.
        musicInfo = (MusicInfo) getArguments().getSerializable(TP_MUSIC_MUSIC_INFO);
        // Needed later: initMusicAndWave reads its max duration and addMusic forwards it to the
        // picker.
        params = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so these window settings apply on top of those made in
        // onCreateDialog: full width at the bottom, with a fixed height from a dimension resource.
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        //宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度
        lp.height = getResources().getDimensionPixelSize(2131166039);
        window.setAttributes(lp);
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        //重写onCreateDialog防止dialog标题的出现
        final Dialog dialog = super.onCreateDialog(saveInstanceState);
        // Dismissing by an outside tap still goes through onDestroyView, so the current trim is
        // saved then.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        attributes.dimAmount = 0;
        window.setAttributes(attributes);
        // The title feature has to be requested before the dialog's content is set, which is why
        // it happens here.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_tp_music_edit, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDealMusicBackTextView = (TextView) view.findViewById(R.id.tv_tp_music_edit_back);
        mDealMusicConfimTextView = (TextView) view.findViewById(R.id.tv_tp_music_edit_confim);

        mDealMusicStarttimeTipTextView = (TextView) view.findViewById(R.id.tv_tp_music_edit_starttime);
        mDealMusicEndtimeTipTextView = (TextView) view.findViewById(R.id.tv_tp_music_edit_endtime);

        mDealMusicBackTextView.setOnClickListener(this);
        mDealMusicConfimTextView.setOnClickListener(this);

        view.findViewById(R.id.tv_tp_music_edit_change).setOnClickListener(this);;
        mSeekLineLayout = (SeekLineLayout) view.findViewById(R.id.sll_tp_music_edit);

        mDealMusicLayout = (RelativeLayout) view.findViewById(R.id.rl_tp_music_edit_top);
        mAddMusicLayout = (RelativeLayout) view.findViewById(R.id.rl_tp_music_edit_center);

        mAddMusicTextView = (TextView) view.findViewById(R.id.tv_tp_music_edit_center);
        mAddMusicTextView.setOnClickListener(this);

        mMusicTitleTextView = (TextView) view.findViewById(R.id.tv_tp_music_edit_title);
        // All views must be bound first, because initData toggles the panels and, through
        // musicSelected, sets up the seek line.
        initData();
    }

    private void initData() {
        // With a track this also recreates the player and may report the track straight away.
        if (musicInfo!= null){
            musicSelected(musicInfo,null);

            mDealMusicLayout.setVisibility(View.VISIBLE);
            mAddMusicLayout.setVisibility(View.GONE);

            String title = musicInfo.name !=null ? musicInfo.name : "";
            mMusicTitleTextView.setText("当前音乐："+title);
        }else{
            mDealMusicLayout.setVisibility(View.GONE);
            mAddMusicLayout.setVisibility(View.VISIBLE);
            mMusicTitleTextView.setText("音乐");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only if it was playing when the fragment paused; this does not clear
        // the flag.
        if (musicPlayer != null && resumeShouldPlay){
            musicPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (musicPlayer != null){
            // This is the only place in the class that sets the flag to true.
            if(musicPlayer.isPlaying()){
                resumeShouldPlay = true;
            }
            musicPlayer.pause();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tp_music_edit_back){
            // Back drops the track, switches to the add-music panel, resets the player and reports
            // null to the listener.
            musicInfo = null;
            initData();
            musicPlayer.reset();
            saveMusicInfo(null,null,0,0,0);
        }else if (id == R.id.tv_tp_music_edit_confim){
            RecordPageTracker.TRACKER.musicConfirmClick(musicInfo.musicId, categoryName);
            // Left, right and scroll are milliseconds from the seek line; saveMusicInfo truncates
            // them to long.
            saveMusicInfo(musicInfo,null,mSeekLineLayout.getLeftProgress(),mSeekLineLayout.getRightProgress(),mSeekLineLayout.getScrollPos());
            // Dismissing leads to onDestroyView, which saves the same seek-line values a second
            // time.
            dismissAllowingStateLoss();
        }else if (id == R.id.tv_tp_music_edit_change || id == R.id.tv_tp_music_edit_center) {
            addMusic();
            RecordPageTracker.TRACKER.onMusicEditPanel(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void musicSelected(MusicInfo musicInfo,String musicPlayType){
        this.musicInfo = musicInfo;
        initMusicAndWave(musicInfo);

        if (!categoryName.equals("no_category")){
            // The first save covers the whole track, e.g. a 180000 ms track is saved with in 0 and
            // out 180000.
            saveMusicInfo(musicInfo,musicPlayType,0,musicInfo.duration,0);
        }
    }

    private void initMusicAndWave(final MusicInfo musicInfo) {
        // A track with no attributes starts at 0/0/0, so the seek line gets default positions.
        if (musicInfo.musicAttr == null){
            musicInfo.musicAttr = new MusicInfo.MusicAttr();
            musicInfo.musicAttr.in = 0L;
            musicInfo.musicAttr.out = 0L;
            musicInfo.musicAttr.scroll = 0L;
        }
        //seek line
        mSeekLineLayout.initData(null,musicInfo.duration,params.getMaxDurationS()*1000, musicInfo.musicAttr.in, musicInfo.musicAttr.out, musicInfo.musicAttr.scroll,false);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int leftProgressMillis) {
                //pause playback while seeking
                musicPlayer.pause();
                // While dragging, only the start and end labels are updated.
                mDealMusicStarttimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getLeftProgress()));
                mDealMusicEndtimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getRightProgress()));
            }

            @Override
            public void restart(int leftProgressMillis, boolean rightHasMoved) {
                // When a drag ends, the player jumps to the new left edge and plays from there.
                musicPlayer.seekTo(leftProgressMillis);
                musicPlayer.start();
                mDealMusicStarttimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getLeftProgress(rightHasMoved)));
                mDealMusicEndtimeTipTextView.setText(formatMiliLongToString(mSeekLineLayout.getRightProgress(rightHasMoved)));
            }

            @Override
            public void reachMin(long maxTimeMillis) {
            }
        });


        // The old player is released before the new one is made, so only one player holds the
        // audio at a time.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        //init play module
        musicPlayer = new SimpleMusicPlayer(new MusicPlayStateListenerImpl());
        musicPlayer.setAutoStart(false);
        musicPlayer.playAudio(musicInfo.filePath, true);
    }

    /**
     * from Long time ms to MMSS
     */
    public static String formatMiliLongToString(Long time) {
        String result = "00:00";
        // Null and zero both give "00:00".
        if (time == null || 0 == time){
            return result;
        }else{
            // The milliseconds are treated as a point in time and only minutes and seconds are
            // printed, e.g. 75000 gives "01:15"; an hour or more wraps, so 3661000 gives "01:01".
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC+8"));
            result = sdf.format(date);
            return result;
        }
    }


    /**
     * Passes the player's play and pause state to the seek line; the private constructor means
     * only this fragment creates it.
     */
    public class MusicPlayStateListenerImpl implements IAudioPlayListener {

        private MusicPlayStateListenerImpl() {
        }

        @Override
        public void audioPrepared(int audioId) {
            musicPlayer.getDurationS();
        }

        @Override
        public void audioPause(int audioId) {
            // The null check covers callbacks that arrive before the views are bound.
            if (mSeekLineLayout != null) {
                mSeekLineLayout.setTargetPlaying(false);
            }
        }

        @Override
        public void audioPlay(int audioId) {
            if (mSeekLineLayout != null) {
                mSeekLineLayout.setTargetPlaying(true);
            }
        }

        @Override
        public void audioProgress(int audioId, int progressMillis) {
            if (mSeekLineLayout != null) {
                mSeekLineLayout.updateCurrentTimeMillis((int) (progressMillis / 1000));
            }
        }

        @Override
        public void audioComplete(int audioId) {

        }

        @Override
        public void audioReleased(int audioId) {

        }

        @Override
        public void audioReset(int audioId) {

        }
    }

    /**
     * The last save uses the current trim, or null if the track was removed, and is made before
     * the player is stopped and released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTPMusicInterface != null) {
            if (musicInfo != null) {
                saveMusicInfo(musicInfo, null, mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress(), mSeekLineLayout.getScrollPos());
            }else{
                saveMusicInfo(null,null,0,0,0);
            }
        }

        if (musicPlayer !=null){
            if(musicPlayer.isPlaying()){
                musicPlayer.stop();
            }
            musicPlayer.release();
        }
    }

    private void addMusic() {
        Intent intent = new Intent(getContext(), TPSelectMusicActivity.class);
        intent.putExtra("taopai_enter_param",params);
        // Request code 5 is the value onActivityResult checks.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the current track.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 5){
                musicInfo = TPSelectMusicActivity.getSelectedMusic(data);
                categoryName = TPSelectMusicActivity.getSelectedCategoryName(data);
                // initData passes the new track to musicSelected, which saves it with its full
                // duration unless the new category is "no_category".
                initData();
            }
        }
    }

    private void saveMusicInfo(MusicInfo musicInfo,String musicPlayType,float left,float right,float scroll) {
        if (mTPMusicInterface == null){
            return;
        }
        // The passed MusicInfo is changed in place: its old musicAttr is replaced by a new one
        // built from the seek-line values.
        if (musicInfo != null){
            MusicInfo.MusicAttr musicAttr = new MusicInfo.MusicAttr();
            musicAttr.in = (long)left;
            musicAttr.out =(long) right;
            musicAttr.scroll = (long) scroll;
            musicInfo.musicAttr = musicAttr;
        }

        mTPMusicInterface.save(musicInfo,musicPlayType);
    }

    public void registerTpMusicFragment(TPMusicInterface tpMusicInterface){
        this.mTPMusicInterface = tpMusicInterface;
    }
}
