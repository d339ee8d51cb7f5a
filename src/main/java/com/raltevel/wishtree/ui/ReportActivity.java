/*
 * Lets the user write a report about a target, attach up to nine gallery images, and submit it.
 * The list pictures holds image addresses followed by the marker "add" while there is room.
 * showPictures rebuilds the whole grid from that list, so every change edits the list first and
 * then redraws. Tapping the "add" tile starts a TakePhoto gallery pick; takeSuccess uploads the
 * chosen file and inserts the result before the marker. report drops the marker and sends a Report
 * built from the intent's "type" and "targetId".
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivityReportBinding;
import com.raltevel.wishtree.bean.Report;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.widget.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class ReportActivity extends BaseActivity<ActivityReportBinding> implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Image addresses in display order. The "add" marker is kept last whenever fewer than nine
     * images are held.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Created lazily by getTakePhoto; onActivityResult also uses it to receive the pick result.
     */
    private TakePhoto takePhoto;

    private int reportType;
    private String targetId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // Defaults to 1 when there is no "type" extra; targetId stays null if its extra is absent.
        reportType = getIntent().getIntExtra("type",1);
        targetId = getIntent().getStringExtra("targetId");
        binding.titleInclude.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        binding.titleInclude.titleText.setText("举报");
        binding.titleInclude.extraText.setText("提交");
        binding.titleInclude.extraText.setVisibility(View.VISIBLE);
        binding.titleInclude.extraText.setTextColor(Color.parseColor("#FF869C"));
        //添加 标识
        pictures.add("add");
        // Starting with only the marker shows a single add tile at the top left.
        showPictures();
        binding.titleInclude.extraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report();
            }
        });
    }

    private void showPictures() {
        binding.container.removeAllViews();
        int screenSize = AppUtils.getScreenSize().x;
        // Three columns.
        int itemSize = (screenSize - AppUtils.dp2px(48)) / 3;
        // The 12dp padding serves as both the gap and the left inset, so three tiles plus four
        // gaps fill the width. On a 1080px screen at 3x density, itemSize is (1080 - 144) / 3 =
        // 312 and padding is 36.
        int padding = AppUtils.dp2px(12);
        for (int i=0;i<pictures.size();i++) {
            final String picture = pictures.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_image,null);
            ImageView icon = itemView.findViewById(R.id.icon);
            View delete = itemView.findViewById(R.id.delete);
            // The marker tile shows the add icon and hides its delete button, so the user cannot
            // remove the marker.
            if (picture.equals("add")) {
                icon.setImageResource(R.mipmap.icon_report_add);
                delete.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(picture,icon);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePicture(picture);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the marker tile reacts to a tap; tapping an image tile does nothing.
                    if ("add".equals(picture)) {
                        getTakePhoto().onPickFromGallery();
                    }
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            // Tiles are placed by absolute margins. With the numbers above, the fifth tile (i = 4)
            // sits in column 1, row 1, with leftMargin 348 + 36 = 384 and topMargin 348.
            int x = (i % 3) * (itemSize + padding) + padding;
            int y = (i / 3) * (itemSize + padding);
            params.leftMargin = x;
            params.topMargin = y;
            itemView.setLayoutParams(params);
            binding.container.addView(itemView);
        }
    }

    private void removePicture(String url) {

        // Removes by value, so if an address were listed twice, only its first copy would go.
        pictures.remove(url);
        // Restores the marker when the list was full. Removing one of nine images leaves eight
        // with no marker, so "add" is appended. Below nine the marker is already last, so the list
        // is never empty here.
        if (pictures.size() < 9 && !pictures.get(pictures.size()-1).equals("add")) {
            pictures.add("add");
        }
        showPictures();
    }

    private TakePhoto getTakePhoto(){
        if (takePhoto == null){
            // TakePhotoImpl gets this activity both as context and as TakeResultListener, so
            // takeSuccess, takeFail and takeCancel receive the pick outcome.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    public void report(){

        // Only the text is required; a report with no images is sent with an empty picture list.
        String content = binding.content.getText().toString();
        if (AppUtils.isEmpty(content)) {
            AppUtils.showToast("请填写举报内容");
            return;
        }

        Report report = new Report();
        report.cmId = targetId;
        report.content = content;
        // The addresses are copied into the report's list, so removing the marker below leaves the
        // grid's list unchanged.
        report.picturesUrl.addAll(pictures);
        // The marker is only ever last, so checking the final element is enough; with nine images
        // there is no marker and nothing is removed.
        if (report.picturesUrl.size() > 0 && report.picturesUrl.get(report.picturesUrl.size()-1).equals("add")) {
            report.picturesUrl.remove(report.picturesUrl.size()-1);
        }
        report.type = reportType;

        ApiClient.createService().report(report)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(this){

                    @Override
                    public void onResult(Response<String> response) {
                       // A response that reaches onResult but is not a success shows the same
                       // retry toast as a request error.
                       if (response.isSuccess()) {
                           showSuccessDialog();
                       } else{
                           AppUtils.showToast("提交失败，请重试");
                       }
                    }
                },new ErrorConsumer(this){

                    @Override
                    public void onError() {
                       // Any error from the request ends in this retry toast.
                       AppUtils.showToast("提交失败，请重试");
                    }
                });
    }

    private void showSuccessDialog(){
        CommonDialog dialog = new CommonDialog(this, "您的举报内容我们已收到，我们将尽快处理，感谢！",
                "我知道了", null, "", null);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // TakePhoto gets the result first so it can finish the gallery pick and call takeSuccess.
        getTakePhoto().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {

        // Only the original path of the single picked image is used.
        String path = result.getImage().getOriginalPath();
        // The loading indicator started here is dismissed in addPicture, whether or not the upload
        // gives a path.
        this.showLoading();
        uploadFile(Uri.parse(path), new ResultCallback() {
            @Override
            public void onResult(Object url) {
                addPicture((String) url);
            }

            public void addPicture(String path) {
                dismissLoading();
                // a failed upload gives null: nothing to show
                if (path == null) {
                    return;
                }
                // 插到倒数第二个
                pictures.add(pictures.size() - 1,path);
                // Inserting before the marker can make ten entries; dropping the last one then
                // removes the marker. For example, eight images plus the marker becomes nine plus
                // the marker, then nine images.
                if (pictures.size() > 9)
                    pictures.remove(pictures.size()-1);
                showPictures();
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invoke) {
        // checkPermission decides from the context and the requested method whether the pick may
        // run now.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invoke.getMethod());
        // A WAIT result keeps the pick, so onRequestPermissionsResult can make it again once granted.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            pendingInvoke = invoke;
        }
        return type;
    }

    /**
     * Set only when invoke returns WAIT, and handed to handlePermissionsResult to resume that
     * pick.
     */
    private InvokeParam pendingInvoke;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome and the saved invoke back to TakePhoto, with this activity
        // as the listener.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingInvoke, this);
    }
}
