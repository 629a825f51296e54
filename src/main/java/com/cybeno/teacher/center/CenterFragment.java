/*
 * Personal-center screen: onCreateView inflates and injects the views, then initViews routes taps
 * to onClick, which opens other activities, clears caches, checks the version or logs out.
 * onResume reloads the stored user each time the screen shows, refreshing nickname and avatar.
 * Changing the avatar is a chain over separate callbacks: a storage permission check, the picker
 * launched by toph, onActivityResult taking the chosen path, uploadImage sending the file and, on
 * success, saving the new URL locally and passing it to modifyFace. cType and filePath carry state
 * between these callbacks.
 */
package com.cybeno.teacher.center;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wq.photo.widget.PickConfig;
import com.wq.photo.widget.PickConfigFragment;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.http.ResourceModel;
import com.cybeno.teacher.im.ui.MainActivity;
import com.cybeno.teacher.util.ActivityUtil;
import com.cybeno.teacher.util.CheckVersionUpdateUtils;
import com.cybeno.teacher.util.FileUtil;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.IsloginUtil;
import com.cybeno.teacher.util.JSONUtil;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.BottomMenuAlertDialog;
import com.cybeno.teacher.view.LoadingDialog;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * 个人中心
 */


public class CenterFragment extends Fragment implements View.OnClickListener{
    @ViewInject(R.id.index_iv_news)
    CircleImageView iv_news;
    @ViewInject(R.id.index_tv_title)
    TextView tv_title;
    @ViewInject(R.id.center_iv_icon)
    ImageView iv_icon;
    @ViewInject(R.id.index_tv_loginuser)
    TextView tv_loginuser;
    @ViewInject(R.id.center_tv_modifyname)
    TextView tv_modifyname;
    @ViewInject(R.id.center_tv_modifypwd)
    TextView tv_modifypwd;
    @ViewInject(R.id.center_tv_childmanager)
    TextView tv_childmanager;
    @ViewInject(R.id.center_tv_singlechange)
    TextView tv_signchange;
    @ViewInject(R.id.center_tv_checkversion)
    TextView tv_checkversion;
    @ViewInject(R.id.center_tv_photo)
    TextView tv_photo;
    @ViewInject(R.id.center_tv_feedback)
    TextView tv_feedback;
    @ViewInject(R.id.center_tv_clearcache)
    TextView tv_clearcache;
    @ViewInject(R.id.center_tv_aboutus)
    TextView tv_aboutus;
    @ViewInject(R.id.center_tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.center_tv_loginout)
    TextView tv_loginout;

    /**
     * Request code checked in onActivityResult for results carrying a "photos" list of Uris.
     */
    private final int REQUEST_IMAGE=10000;
    /**
     * Reloaded from the user database on each onResume; stays null when no user is stored.
     */
    private User user=null;
    /**
     * Path of the last picked image, shared by the onActivityResult branches and the handler
     * message.
     */
    private String filePath=null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view=inflater.inflate(R.layout.center_fragment,container,false);
        // Must precede initViews, which dereferences the injected fields.
        ViewUtils.inject(this,view);
        initViews(view);

        return view;
    }


    private void initViews(View view){
        tv_title.setText("个人中心");
        // Every registered view sends taps to onClick, which chooses the action by view id.
        iv_news.setOnClickListener(this);

        tv_loginuser.setOnClickListener(this);
        tv_modifyname.setOnClickListener(this);
        tv_modifypwd.setOnClickListener(this);
        tv_childmanager.setOnClickListener(this);
        tv_signchange.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_clearcache.setOnClickListener(this);
        tv_checkversion.setOnClickListener(this);
        tv_aboutus.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception from the database or image loader is printed and dropped, leaving the
        // previous nickname and avatar shown.
        try{

            user= GApplication.getInstance().userdb.getUserInfo();
            if(user!=null){
                tv_nickname.setText(user.getName());
                // A null face URL skips loading, so iv_icon keeps whatever it last showed.
                if(user.getFaceUrl()!=null){
                    // The same display options from ImageLoaderUtils are used here and after an
                    // upload, so both loads look alike.
                    ImageLoader.getInstance().displayImage(user.getFaceUrl(),iv_icon,ImageLoaderUtils.getInstance().initOptions());
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.index_iv_news:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), MainActivity.class);
                break;
            // Tapping the avatar opens the picker directly, with the camera enabled. If
            // READ_EXTERNAL_STORAGE is missing, the request goes out with code 100 and
            // onRequestPermissionsResult reopens the picker using cType, which is still 0 (camera)
            // unless the bottom menu set it.
            case R.id.center_iv_icon:{
                int hasCameraPermission=ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if(hasCameraPermission!=PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},100);

                }else{
                    toph(true,true,true,1,4);
                }

            }
            break;
            case R.id.center_tv_modifyname:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyNameActivity.class);
                break;
            case R.id.center_tv_modifypwd:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), ModifyPasswordActivity.class);
                break;
            case R.id.center_tv_singlechange:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), IntegralActivity.class);
                break;
            case R.id.center_tv_photo:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), TimeAlbumActivity.class);
                break;
            case R.id.center_tv_checkversion:
                // The version check runs only for a logged-in user; otherwise the tap has no
                // effect.
                if(IsloginUtil.getInstance().isLogin()){
                    new CheckVersionUpdateUtils(getActivity()).initViersion(1);

                }
                break;
            case R.id.center_tv_feedback:
                ActivityUtil.getInstance().leftToRightActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.center_tv_clearcache:
                clearCache();
                // The toast shows whatever clearCache did, since clearCache catches its own
                // exceptions.
                ToastUtil.getInstance().show(getActivity(),"缓存已清除");
                break;

            case R.id.center_tv_aboutus:

                ActivityUtil.getInstance().leftToRightActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.center_tv_loginout:
                loginOut();



                break;


        }
    }


    /**
     * One try covers all four steps in order, so an exception in one skips the rest and is only
     * printed; for example, a failure clearing the disk cache leaves the memory cache and both
     * media folders untouched.
     */
    private void clearCache(){
        try{

            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();
            FileUtil.getInstance().deleteAllFile("yeyaudio");
            FileUtil.getInstance().deleteAllFile("yeyvideo");
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows a loading dialog, then asks the chat client to log out; the callback decides whether
     * the session is dropped.
     */
    private void loginOut(){
        // Final so the EMCallBack methods can reach it.
        final LoadingDialog dialog=new LoadingDialog(getActivity());
        if(dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }
        // Local user data and the token are cleared only in onSuccess. onError closes the loading
        // dialog and shows the reason, and the user stays logged in.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                // User info and token are removed before the login screen opens, so it starts with
                // no stored session.
                GApplication.getInstance().userdb.removeUserInfo();
                GApplication.getInstance().getAuthConfig().removeToken();
                ActivityUtil.getInstance().leftToRightActivity(CenterFragment.this.getActivity(), LoginActivity.class);
                // Finishing the host activity keeps Back from returning to this screen after
                // logout.
                CenterFragment.this.getActivity().finish();

            }

            @Override
            public void onError(int code, final String message) {
                // runOnUiThread puts the dismiss and toast on the main thread, whichever thread
                // delivers the error.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtil.getInstance().show(getActivity(), message);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });



    }

    /******选择拍照或者从相册上传图片开始****/
    /**
     * 图片上传选择框
     */
    private void upLoadImages(){
        // Shows the camera, album and cancel menu; each id passed to setAllItemListened is
        // delivered to MyOnMenuItemClickListener.onClick.
        BottomMenuAlertDialog bottomMenuAlertDialog = new BottomMenuAlertDialog(getActivity());
        bottomMenuAlertDialog.setContentLayout(R.layout.dialog_choose_picture_picker);
        bottomMenuAlertDialog.show();
        bottomMenuAlertDialog.setAllItemListened(new int[]{
                R.id.choose_picture_picker_camera,
                R.id.choose_picture_picker_album,
                R.id.choose_picture_picker_cancel
        });
        bottomMenuAlertDialog.setOnMenuItemClickListener(new MyOnMenuItemClickListener());
    }
 /**
  * Picker kind for the pending permission request: 0 reopens with the camera, 1 without;
  * onRequestPermissionsResult reads it.
  */
 private int cType;
    /**
     * 自定义监听
     */
    private class MyOnMenuItemClickListener implements BottomMenuAlertDialog.OnMenuItemClickListener {
        @Override
        public void onItemClick(int position) {

        }

        /**
         * Only onClick acts on menu taps; onItemClick is empty.
         */
        @Override
        public void onClick(BottomMenuAlertDialog dialog, View v) {
            switch (v.getId()){
                case R.id.choose_picture_picker_camera:
                    // Set before the permission check so the choice survives until
                    // onRequestPermissionsResult if the prompt is shown.
                    cType=0;
                    /**获取权限**/
                    int hasCameraPermission=ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(hasCameraPermission!=PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},100);

                    }else{
                        // Arguments: crop on, camera on, square crop, at most one image, four grid
                        // columns.
                        toph(true,true,true,1,4);
                    }

                    break;
                case R.id.choose_picture_picker_album:
                    cType=1;
                    /**获取权限**/
                    int hasAlbumPermission=ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(hasAlbumPermission!=PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},100);

                    }else{
                        // Same as the camera case but with isCamera false, so only the album is
                        // offered.
                        toph(true,false,true,1,4);
                    }

                    break;
                case R.id.choose_picture_picker_cancel:
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Builds and launches the picker through PickConfigFragment.Builder with this fragment as
     * host; onActivityResult handles its result under PickConfig.PICK_REQUEST_CODE. isSingle feeds
     * isneedcrop, not the pick mode, which is fixed to multiple; every caller here passes max 1,
     * so one image is picked.
     */
    private void toph(boolean isSingle,boolean isCamera,boolean isCrop, int max,int count){
        //单选：PickConfig.MODE_SINGLE_PICK   多选：PickConfig.MODE_MULTIP_PICK
        int chose_mode =PickConfig.MODE_MULTIP_PICK;
        UCrop.Options options = new UCrop.Options();
        // The cropper is told to write JPEG output.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        new PickConfigFragment.Builder(this)
                .isneedcrop(isSingle)//是否开启裁剪
                .actionBarcolor(Color.parseColor("#E91E63"))//actionBar背景色
                .statusBarcolor(Color.parseColor("#D81B60"))//状态栏颜色
                .isneedcamera(isCamera)//是否需要相机
                .isSqureCrop(isCrop)//裁剪框是否为正方形
                .setUropOptions(options)//裁剪参数配置
                .maxPickSize(max)//最大选择的数量
                .spanCount(count)//图片列数
                .pickMode(chose_mode)//单选或是多选模式
                .build();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the base handling, the picker reopens for request code 100; any cType other than 0
        // or 1 reopens nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is shared by all three permission requests in this class. Which picker reopens
        // depends only on cType.
        if(requestCode==100){
            /**打开图库 选择图片**/
            switch (cType){
                case 0:
                {
                    toph(true,true,true,1,4);

                }
                break;
                case 1:
                {
                    toph(true,false,true,1,4);
                }
                break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results (PickConfig.PICK_REQUEST_CODE) carry paths in the "data" string list, and
        // only the first is used. If the list is empty or missing, filePath keeps its earlier
        // value, possibly null, and the upload still runs.
        if (resultCode == Activity.RESULT_OK && requestCode ==PickConfig.PICK_REQUEST_CODE) {
            List<String> pathString = data.getStringArrayListExtra("data");
            if(pathString!=null&&pathString.size()>0){
                // Only the first path is kept; every caller of toph caps the pick at one image.
                filePath=pathString.get(0);
            }
            uploadImage(filePath);
        }
        // Each Uri overwrites filePath, so the last one wins: for [u1, u2], filePath becomes
        // u2.toString(). The return keeps the requestCode 1 branch from running too.
        if(requestCode==REQUEST_IMAGE&&data!=null){
            List<Uri> paths= data.getParcelableArrayListExtra("photos");
            for(Uri bUri:paths){
                filePath=bUri.toString();
            }
            uploadImage(filePath);
            return;
        }


        // Request code 1 uploads through the handler, and only if filePath names an existing file;
        // a null filePath makes new File throw NullPointerException, which the catch prints.
        if(requestCode==1){
            try{
                File file=new File(filePath);
                if(file.isFile()){
                    Message msg=new Message();
                    msg.what=1;
                    msg.obj=filePath;
                    handler.sendMessage(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment; what 1
     * carries a path String to uploadImage, other codes are ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                {
                    String path= (String) msg.obj;
                    uploadImage(path);

                }
                break;
            }

        }
    };
    /**
     * 上传图片
     * @param filePath
     */
    private void uploadImage(String filePath){
        // Uploads the file through ResourceModel; the success body is parsed as a list of Strings
        // whose first entry is the new avatar URL.
        ResourceModel model=new ResourceModel();
        model.uploadPropertyFiles(getActivity(), filePath, new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String json) {
                try{

                    Gson gson=new Gson();
                    // The TypeToken keeps the generic String element type, which Gson needs to
                    // build the list.
                    ResponseListBeanUtils<String> bean=gson.fromJson(json,new TypeToken<ResponseListBeanUtils<String>>(){}.getType());
                    List<String> pathString=bean.getData();
                    // An empty or missing list changes nothing: avatar, local user and server stay
                    // as they were.
                    if(pathString!=null&&pathString.size()>0){
                        String path=pathString.get(0);
                        ImageLoader.getInstance().displayImage(path,iv_icon,ImageLoaderUtils.getInstance().initOptions());
                        // The local user record is rewritten before modifyFace reports to the
                        // server; if getUserInfo returns null, the NullPointerException is caught
                        // below and modifyFace is skipped.
                        User user= GApplication.getInstance().userdb.getUserInfo();
                        user.setFaceUrl(path);
                        // The updated user is serialized back into the store, so the next onResume
                        // reads the new face URL.
                        GApplication.getInstance().userdb.setUserInfo(JSONUtil.getInstance().getString(user));
                        modifyFace(path);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String failureJSON) {

            }

        },true));

    }
    /**
     * 修改头像
     * @param path
     */
    private void modifyFace(String path){
        // Sends the uploaded URL to the server as the new avatar; a true status shows a saved
        // toast, false shows the server's message.
        CenterModel model=new CenterModel();
        model.modifyFace(getActivity(), path, new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {
            @Override
            public void onSuccess(int statusCode, String json) {
                Gson gson=new Gson();
                // Parsed with Object as payload type because only the status and message are read.
                ResponseBeanUtils<Object> bean=gson.fromJson(json,new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
                if(bean.isStatus()){
                    ToastUtil.getInstance().show(getActivity(),"保存成功");
                }else{
                    ToastUtil.getInstance().show(getActivity(),bean.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String failureJSON) {

            }

        },true));
    }

    /******选择拍照或者从相册上传图片结束****/
}
