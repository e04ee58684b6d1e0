/*
 * Fragment screen for writing a forum post with a title, body text and uploaded pictures. Butter
 * Knife binds the views in onCreateView, which also builds the add-picture tile and registers the
 * fragment as keyboard-state and title-text listener. Choosing a picture opens a dialog that
 * starts ImageSelectActivity. onActivityResult uploads the returned file while fewer than eight
 * pictures are held, and each successful upload appends a PictureModel to pictureModelList and
 * inserts a thumbnail before the add tile. Publishing checks the fields and posts with the picture
 * ids joined by "|"; on success it broadcasts POST_DISCUSS and pops the fragment.
 */
package com.elviza.xwkt.Discuss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.Avatar.EditAvatarDialog;
import com.elviza.xwkt.Avatar.ImageSelectActivity;
import com.elviza.xwkt.CustomViews.KeyBordStateListener;
import com.elviza.xwkt.CustomViews.LinearLayoutView;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.Model.PictureModel;
import com.elviza.xwkt.R;

import java.util.ArrayList;
import java.util.List;

public class CreateDiscussFragment extends BaseFragment implements KeyBordStateListener, TextWatcher {

    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_parent)
    LinearLayoutView llParent;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.tv_text_number)
    TextView tvTextNumber;
    @Bind(R.id.et_discuss_content)
    EditText etDiscussContent;
    @Bind(R.id.iv_picture)
    ImageView ivPicture;
    @Bind(R.id.hsv_picture)
    HorizontalScrollView hsvPicture;
    @Bind(R.id.ll_picture_container)
    LinearLayout llPictureContainer;

    /**
     * Model from the most recent successful upload, replaced on every upload.
     */
    private PictureModel pictureModel;

    private ImageView ivAddPicture;
    /**
     * Side length in pixels of each square picture tile; it is set in onCreate, which runs before
     * onCreateView uses it.
     */
    private int imgWidth = 0;
    /**
     * Path of the last image returned by ImageSelectActivity.
     */
    private String filePath = "";
    /**
     * Uploaded pictures in upload order; thumbnails in llPictureContainer follow the same order,
     * which the delete handler relies on.
     */
    private List<PictureModel> pictureModelList = new ArrayList<PictureModel>();


    public static CreateDiscussFragment newInstance() {
        return new CreateDiscussFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Tile size is a third of the display width minus 20 px, e.g. a 1080 px wide display gives
        // 1080 / 3 - 20 = 340.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        imgWidth = width / 3 - 20;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_discuss, container, false);
        // Binding must come before initTitleView and initAddPictureLayout, because both use bound
        // fields.
        ButterKnife.bind(this, view);
        initTitleView();
        initAddPictureLayout();
        // This looks up the same id that Butter Knife already bound, then registers the fragment
        // for keyboard-state changes.
        llParent = (LinearLayoutView) view.findViewById(R.id.ll_parent);
        llParent.setKeyBordStateListener(this);
        // Only the title field is watched, so the counter tracks title length.
        etTitle.addTextChangedListener(this);
        return view;
    }

    private void initTitleView() {
        ivBack.setImageResource(R.mipmap.back);
        tvTitle.setText("发帖");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发表");
    }

    /**
     * The add tile is inflated without a parent, so its size comes entirely from the square params
     * given to addView. It remains the last child of the container, and addPicture inserts
     * thumbnails just before it.
     */
    private void initAddPictureLayout() {
        RelativeLayout rl;
        rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_post_img, null, false);
        ivAddPicture = (ImageView) rl.findViewById(R.id.iv_picture_item);
        ivAddPicture.setImageResource(R.mipmap.add_picture_bg);
        ivAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture();
            }
        });

        llPictureContainer.addView(rl, new LinearLayout.LayoutParams(imgWidth,
                imgWidth));
    }

    /**
     * The tapped view is matched by identity against the bound fields; a tap on the picture icon
     * only hides the keyboard.
     */
    @OnClick({R.id.iv_back, R.id.iv_picture, R.id.tv_right})
    public void onClick(View view) {
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(ivPicture)) {
            hiddenSystemKeyboard();
        } else if (view.equals(tvRight)) {
            checkData();
        }
    }

    private void checkData() {
        String title = etTitle.getText().toString();
        String content = etDiscussContent.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a title or body made only of
        // spaces passes.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Util.showToast(getActivity(), "标题或内容不能为空", true);
        } else {
            // The post goes to forum id 2 with type id "1". With no pictures, attachids is an
            // empty string.
            createDiscuss(2, "1", title, content, listToString(pictureModelList));
        }
    }


    /**
     * The positive and neutral buttons both start ImageSelectActivity with cropping on and request
     * code 1, and differ only in image_select_type (1 or 2). The negative button just closes the
     * dialog.
     */
    private void choosePicture() {

        final EditAvatarDialog myDialog = new EditAvatarDialog(getActivity());
        myDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
                Intent intent = new Intent(getActivity(), ImageSelectActivity.class);
                intent.putExtra("iscrop", true);
                intent.putExtra("image_select_type", 1);
                startActivityForResult(intent, 1);
            }
        });
        myDialog.setNeutralButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
                Intent intent = new Intent(getActivity(), ImageSelectActivity.class);
                intent.putExtra("iscrop", true);
                intent.putExtra("image_select_type", 2);
                startActivityForResult(intent, 1);
            }
        });
        myDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                myDialog.cancel();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches both picker launches in choosePicture.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                filePath = data.getStringExtra("imgPath");
                if (!"".equals(filePath) && filePath != null) {
                    Bitmap photo = BitmapFactory.decodeFile(filePath);
                    // With eight pictures already held, a further selection is not uploaded and
                    // only hides the add tile; deleting any picture shows the tile again.
                    if (pictureModelList.size() < 8) {
                        uploadImage(photo, filePath);
                    } else {
                        ivAddPicture.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The thumbnail goes in at childCount - 1, just before the add tile. With only the add tile
     * present it lands at index 0; with two thumbnails present it lands at index 2. The picture id
     * stored as the image tag links the tile to its list entry.
     */
    private void addPicture(final Bitmap picture, final PictureModel pictureModel) {

        int imgPosition = llPictureContainer.getChildCount() - 1;
        RelativeLayout rl;
        rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_post_img, null, false);
        final ImageView ivPicture = (ImageView) rl.findViewById(R.id.iv_picture_item);
        ImageView ivDelete = (ImageView) rl.findViewById(R.id.iv_delete_picture_item);
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index of the matching id in pictureModelList is used as the child index to
                // remove, which holds only while list and container keep the same order.
                int pos = 0;
                String pictureId = (String) ivPicture.getTag();
                for (int i = 0; i < pictureModelList.size(); i++) {
                    String findId = pictureModelList.get(i).getPictureId();
                    if (findId.equals(pictureId)) {
                        pos = i;
                        pictureModelList.remove(pictureModelList.get(i));
                        break;
                    }
                }
                llPictureContainer.removeViewAt(pos);
                // Removing a picture makes room again, so the add tile that onActivityResult may
                // have hidden is shown.
                ivAddPicture.setVisibility(View.VISIBLE);
                // Once the last picture is gone, the container is centred again; addPicture
                // switches it back to left gravity.
                if (pictureModelList.size() == 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            llPictureContainer.getLayoutParams());
                    params.gravity = Gravity.CENTER;
                    llPictureContainer.setLayoutParams(params);
                }
            }
        });
        ivPicture.setImageBitmap(picture);
        ivPicture.setTag(pictureModel.getPictureId());
        llPictureContainer.addView(rl, imgPosition, new LinearLayout.LayoutParams(imgWidth, imgWidth));
        // The container is re-laid out with left gravity so thumbnails start from the left edge of
        // the scroll view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                llPictureContainer.getLayoutParams());
        params.gravity = Gravity.LEFT;
        llPictureContainer.setLayoutParams(params);
    }

    @Override
    public void stateChange(int state) {
        // State 0 shows the picture strip and state 1 hides it; any other value leaves it
        // unchanged.
        switch (state) {
            case 0:
                hsvPicture.setVisibility(View.VISIBLE);
                break;
            case 1:
                hsvPicture.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current title length out of 30; for example, 12 characters display "12/30".
        tvTextNumber.setText(String.valueOf(s.length()) + "/30");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 创建帖子
     */
    public void createDiscuss(int fid, String typeId, String subject, String message, String attachids) {

        // Adding refreshIndicator as a filter shows it while the task is queued and hides it when
        // the task succeeds or fails.
        HAHttpTask task = HttpRequest.makeTask(this);
        task.addFilter(refreshIndicator);

        task.request.url = "https://forum.example/forum/plugin.php?id=bbshub:api";
        task.request.params.put("module", "newthread");
        task.request.params.put("api", "1");
        task.request.params.put("fid", fid);
        task.request.params.put("subject", subject);
        task.request.params.put("message", message);
        task.request.params.put("typeid", typeId);
        task.request.params.put("attachids", attachids);


        // POST is required here because subject and message travel as form parameters.
        task.request.method = HAHttpTask.HttpMethodPost;


        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // Only a succeeded task with resultCode 1 and non-null data counts as success. Otherwise
                // the form stays open with no message.
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.resultCode == 1 && result.data != null) {
                        // POST_DISCUSS is broadcast with an empty payload before the screen is
                        // popped.
                        HANotificationCenter.getInstance().postNotification("POST_DISCUSS", "");
                        popFragment();

                    }
                }

            }
        });
    }

    /**
     * 图片上传
     */
    public void uploadImage(final Bitmap picture, String filePath) {
        // The image is sent as a file part read from filePath with type image/jpeg; the decoded
        // bitmap is used only for the thumbnail.
        HAHttpTask task = HttpRequest.makeTask(this);
        task.addFilter(refreshIndicator);

        task.request.url = "https://forum.example/forum/plugin.php?id=bbshub:api";
        task.request.params.put("module", "uploadimage");
        task.request.params.put("api", "1");
        // Uses forum id 2, the same forum that checkData posts to.
        task.request.params.put("fid", 2);
        HAHttpTask.HAFormPostFile imageFile = new HAHttpTask.HAFormPostFile();
        imageFile.filePath = filePath;
        imageFile.contentType = "image/jpeg";
        task.request.params.put("imagefile", imageFile);

        task.request.method = HAHttpTask.HttpMethodPost;

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.resultCode == 1 && result.data != null) {
                        // optString returns an empty string when aid or url is missing, so the
                        // model can carry an empty id.
                        String pictureId = result.data.optString("aid");
                        String pictureUrl = result.data.optString("url");
                        pictureModel = new PictureModel();
                        pictureModel.setPictureId(pictureId);
                        pictureModel.setPictureUrl(pictureUrl);
                        // The list entry is added before the thumbnail is built, so the tag
                        // addPicture sets refers to an id already in the list.
                        pictureModelList.add(pictureModel);
                        addPicture(picture, pictureModel);
                    }
                }

            }
        });
    }

    /**
     * Joins the ids with "|" and adds no trailing separator; for example, ids 11, 12, 13 give
     * "11|12|13". A null or empty list gives an empty string.
     */
    private String listToString(List<PictureModel> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i).getPictureId() + "|");
                } else {
                    sb.append(list.get(i).getPictureId());
                }
            }
        }
        return sb.toString();
    }
}
