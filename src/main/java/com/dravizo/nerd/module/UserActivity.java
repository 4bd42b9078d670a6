/*
 * Shows the logged-in user's profile page: name, description, background and head image from User,
 * and a list of liked books taken from the BookLikeState cache or fetched again through Api when
 * that state is flagged as changed. Tapping the head or background opens a photo picker.
 * onActivityResult then sends a head image through the system crop activity and uploads the
 * cropped file, while a background image is shrunk and uploaded directly. uploadImg stores the
 * returned URL in the login user. Name and description edits arrive through modifyName, which
 * updates the views and the user before posting the change, and the inner ListAdapter renders each
 * liked book with its favor text, icon and relative time.
 */
package com.dravizo.nerd.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.consts.Consts;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.UploadFileAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.dravizo.nerd.module.abs.BaseActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiListener;
import com.dravizo.nerd.net.Page;
import com.dravizo.nerd.net.User;
import com.dravizo.nerd.net.bean.ModifyIconRequest;
import com.dravizo.nerd.net.bean.booklikeinf.BookLikeInfResultData;
import com.dravizo.nerd.net.bean.booklikeinf.BookLikeInfResultDataElement;
import com.dravizo.nerd.net.bean.modify.ModifyIconResult;
import com.dravizo.nerd.net.bean.modify.ModifyIconResultData;
import com.dravizo.nerd.net.bean.modify.ModifyNameRequest;
import com.dravizo.nerd.net.bean.modify.ModifyNameResult;
import com.dravizo.nerd.utils.BookLikeState;
import com.dravizo.nerd.utils.PicDialogUtils;
import com.dravizo.nerd.utils.Tips;
import com.dravizo.nerd.utils.Utils;
import com.dravizo.nerd.utils.log.Logger;
import com.dravizo.nerd.utils.log.LoggerFactory;
import com.dravizo.nerd.views.ChangeNameDialog;
import com.dravizo.nerd.views.xlist.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;

public class UserActivity extends BaseActivity implements View.OnClickListener{

	private static final Logger logger = LoggerFactory.getLogger(UserActivity.class);
	/**
	 * Backing list shared by reference with ListAdapter; refreshFavorList changes it in place, so
	 * the adapter sees new data after notifyDataSetChanged without being rebuilt.
	 */
	private List<BookLikeInfResultDataElement> datas = new ArrayList<BookLikeInfResultDataElement>();

	/**
	 * Indexed by each element's favor index in setBookData, the same index used for
	 * Consts.BOOK_FAVOR_LEVEL_TEXTS, so valid indices here are 0 to 5.
	 */
	private static final int[] BOOK_FAVOR_LEVEL_ICONS = {
		R.drawable.comment_03,
		R.drawable.comment_01,
		R.drawable.comment_02,
		R.drawable.comment_03,
		R.drawable.comment_04,
		R.drawable.comment_05
	};

	/**
	 * Indexed by the whole-day difference sub computed in setBookData; the eight entries cover sub
	 * 0 through 7, which is exactly the range that code checks before indexing.
	 */
	private static final String[] BOOK_FAVOR_TIME_DISPLAYTEXT = {
		"今天",
		"一天前",
		"两天前",
		"三天前",
		"四天前",
		"五天前",
		"六天前",
		"七天前"
	};

	private ImageView mBgView;
	private TextView mNameView;
	private TextView mTxtView;
	private ImageView mHeadView;
	private ImageView mEditBgView;
	private ImageView mCfgView;

	private XListView mLikeList;
	private ListAdapter mAdapter;

	/**
	 * Opens the book page for the tapped row; the element is read from the adapter attached to the
	 * list view, and a null item does nothing.
	 */
	private AdapterView.OnItemClickListener likeClickLisenter =
	        new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        BookLikeInfResultDataElement element = (BookLikeInfResultDataElement) parent.getAdapter().getItem(position);
	        if (element != null) {
	            String url = Page.getBookPageUrl(element);
	            UserActivity.this.linkToActivity(url, BookActivity.class);
	        }
	    }
	};

	/**
	 * Request code for the crop intent started in clipPicture and matched in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The file the crop activity is told to write; set by clipPicture and reset to null at the
     * start of each gallery or camera result, so an earlier crop is not uploaded for a new pick.
     */
    private File clipFile;
    private static final String PATH_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();
    /**
     * URI form of the same file as PATH_CLIP_OUT_FILE; the cropper writes to this URI while the
     * activity later checks the File, so both must name one path.
     */
    private static final String PATH_CLIP_OUT_URI = "file://" + "/" + PATH_STORAGE_DIR + "/nclip.jpg";
    private static final String PATH_CLIP_OUT_FILE = "/" + PATH_STORAGE_DIR + "/nclip.jpg";
    /**
     * Temporary file that Bitmap2File writes for a background picked from the gallery.
     */
    private static final String PATH_URI_SAVETO_FILE = "/" + PATH_STORAGE_DIR + "/nurif.jpg";

	/**
	 * Set in onClick just before the picker opens and read in onActivityResult to route the picked
	 * image to the head path (crop) or the background path.
	 */
	private boolean isChangeHead = true;

	@Override
	protected int getLayoutResID() {
	    return R.layout.activity_user;
	}

	@Override
	protected void initViews() {
        mBgView = (ImageView) findViewById(R.id.userpage_bg);
        mNameView = (TextView) findViewById(R.id.userpage_name);
        mTxtView = (TextView) findViewById(R.id.userpage_txt);
        mHeadView = (ImageView) findViewById(R.id.userpage_head);
        mEditBgView = (ImageView) findViewById(R.id.userpage_editbg);
        mCfgView = (ImageView) findViewById(R.id.userpage_cfg);
        mLikeList = (XListView) findViewById(R.id.userpage_list);

        mCfgView.setOnClickListener(this);
        mHeadView.setOnClickListener(this);
        mEditBgView.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mTxtView.setOnClickListener(this);

        // Pull-to-refresh and load-more are both off, so the list only changes through
        // refreshFavorList.
        mLikeList.setPullLoadEnable(false);
        mLikeList.setPullRefreshEnable(false);
        mLikeList.setXListViewListener(null);
        mAdapter = new ListAdapter(this, datas);
        mLikeList.setAdapter(mAdapter);
        mLikeList.setOnItemClickListener(likeClickLisenter);

        // Uses the list cached in BookLikeState unless it marks the likes as changed, in which
        // case it is fetched again.
        User user = User.getLoginUser();
        // Without a login user the header views keep their layout defaults.
        if (user != null) {
            setUserInf(user);
        }
        if (BookLikeState.isBookLikeChanged()) {
            queryBookFavorList();
        } else {
            refreshFavorList(BookLikeState.getBookFavorList());
        }
	}

	@Override
	protected void onRestart() {
	    // Rechecks the changed flag each time the activity returns from being stopped; if the flag
	    // is clear, the list is left as it is.
	    super.onRestart();
        if (BookLikeState.isBookLikeChanged()) {
            queryBookFavorList();
        }
	}

    /**
     * Replaces the whole content rather than appending. elements must be non-null, because addAll
     * throws on null.
     */
    private void refreshFavorList (List<BookLikeInfResultDataElement> elements) {
        if (datas.size() > 0) {
            datas.clear();
        }
        datas.addAll(elements);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Requests the favor list with argument 0. On success the result is both cached in
     * BookLikeState and shown. The flag is cleared even when netData is null, so later checks use
     * the cache instead of fetching again.
     */
    private void queryBookFavorList () {
        Api.getBookFavorList(0, new ApiListener<BookLikeInfResultData>() {
            @Override
            protected Context getContext () {
                return UserActivity.this;
            }

            @Override
            protected void onStart() {}

            @Override
            protected void onSuccess(String customerId, BookLikeInfResultData netData) throws Exception {
                if (netData != null) {
                    BookLikeState.setBookFavorList(netData.getElements());
                    refreshFavorList(netData.getElements());
                }
                BookLikeState.setIsBookLikeChanged(false);
            }
        });
    }

	@Override
	public void onClick(View v) {
		// Head and background share one picker dialog; the flag set before it opens is what tells
		// the later result which image to change.
		switch (v.getId()) {
        case R.id.userpage_editbg:
            isChangeHead = false;
            PicDialogUtils.showOpenPhotoDialog(UserActivity.this);
            break;
		case R.id.userpage_name:
		case R.id.userpage_txt:
			// Opened as non-cancelable, so it cannot be dismissed with the back button or an
			// outside touch.
			ChangeNameDialog dialog = new ChangeNameDialog();
			dialog.setCancelable(false);
			dialog.show(getSupportFragmentManager(), "dialog");
			break;
		case R.id.userpage_head:
			isChangeHead = true;
			PicDialogUtils.showOpenPhotoDialog(UserActivity.this);
			break;
		case R.id.userpage_cfg:
			Intent intent = new Intent(this, CfgActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the photo cases resultCode is not checked; the null checks on data and the file
		// existence checks decide whether anything happens.
		switch (requestCode) {
		case PHOTO_REQUEST_CUT:
			// clipPicture deletes any earlier output before launching the cropper, so the file
			// existing here means the crop wrote a result; a cancelled crop uploads nothing.
			if (clipFile != null && clipFile.exists()) {
				setAndUploadHead (clipFile);
			}
			break;
		case PicDialogUtils.REQUEST_GALLERY:// 相册
		    clipFile = null;
			if (data == null) return;
			Uri u = data.getData();
			if (u != null) {
                if (isChangeHead) {
                	// A gallery head image is first decoded at quarter size and saved into
                	// MediaStore, and the resulting content URI is what goes to the cropper.
                	Uri ouri = UriSave2MediaUri (this, u);
                	clipFile = clipPicture(ouri, 200);
                } else {
                    // A gallery background skips cropping: it is decoded at quarter size, shown,
                    // and written to a temp file for upload.
                    Bitmap bp = Uri2Bitmap (this, u);
                    setAndUploadBg (bp);
                }
			}
			break;
		case PicDialogUtils.REQUEST_CAMERA:// 拍照取得
		    clipFile = null;
			// The camera writes its photo to the file PicDialogUtils supplies, so the result
			// intent is not read here.
			File cf = PicDialogUtils.getFile ();
			if (cf != null && cf.exists()) {
				if (isChangeHead) {
					Uri cu = File2Uri(cf);
					clipFile = clipPicture(cu, 200);
				} else {
                    // Rewrites the camera photo in place at quarter size before it is shown and
                    // uploaded.
                    File fil = cameraFile2File (cf);
                    setAndUploadBg(fil);
                }
			}
			break;
		case 208:
			if (resultCode == 208) {
				String mobile = null;
				if (data.getStringExtra("MOBILE") != null) {
					mobile = data.getStringExtra("MOBILE");
					if (mobile.length() == 11) {
						
					}
				}
			}
			break;
		}
		return;
	}




    /**
     * Builds a crop request with a 1:1 aspect ratio. With return-data false, the cropped image is
     * written to the output URI instead of being returned in the intent. The returned File points
     * at where the crop will be written, even though the crop has not run yet; the result is null
     * when uri is null.
     */
    private File clipPicture(Uri uri, int size) {
    	File cf = null;
        if (uri != null) {
            Intent in = new Intent("com.android.camera.action.CROP");
            in.setDataAndType(uri, "image/*");
            in.putExtra("crop", "true");
            in.putExtra("aspectX", 1);
            in.putExtra("aspectY", 1);
            in.putExtra("return-data", false);

            Uri ouri = Uri.parse(PATH_CLIP_OUT_URI);
            in.putExtra("output", ouri);
            cf = new File(PATH_CLIP_OUT_FILE);
            if (cf.exists()) {
            	cf.delete();
            }
            startActivityForResult(in, PHOTO_REQUEST_CUT);
        }
        return cf;
    }

    private Uri File2Uri (File f) {
        return f != null ? Uri.fromFile(f) : null;
    }

    /**
     * Decodes the file at full size. Widths of 500 or more are returned unchanged, and the file is
     * left untouched. Narrower images are scaled by 500/width on both axes, which keeps the aspect
     * ratio, and the file is overwritten as JPEG quality 100 so the uploaded file matches the
     * displayed image. Example: 200x200 gives factor 2.5 and becomes 500x500. A missing file
     * returns null.
     */
    private Bitmap cameraFile2Bitmap(File f) {
        Bitmap tp = null;
        if (f == null) {
        	return null;
        }
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(f);
            tp = BitmapFactory.decodeStream(fi);
            // 按比例计算缩放比例
            if (tp == null || tp.getWidth() >= 500) {
            	return tp;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(500f / tp.getWidth(), 500f / tp.getWidth());
            Bitmap resizeBitmap = Bitmap.createBitmap(tp, 0, 0, tp.getWidth(), tp.getHeight(), matrix,
                    true);
            tp.recycle();
            tp = resizeBitmap;
            fo = new FileOutputStream(f);
            tp.compress(Bitmap.CompressFormat.JPEG, 100, fo);
        } catch (FileNotFoundException e) {
            logger.e(e.getMessage(), e);
            return null;
        } finally {
            if (fi != null) {
                try {
                	fi.close();
                } catch (IOException e) {
                    logger.e(e.getMessage(), e);
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    logger.e(e.getMessage(), e);
                }
            }
        }
        return tp;
    }


    /**
     * Decodes with the given sample size; 1 keeps full resolution and 2 halves each side. Returns
     * null if the file cannot be opened.
     */
    private Bitmap File2Bitmap(File f, int inSampleSize) {
        Bitmap tp = null;
        if (f == null) {
        	return null;
        }
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(f);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            tp = BitmapFactory.decodeStream(fi, null, options);
        } catch (FileNotFoundException e) {
            logger.e(e.getMessage(), e);
            return tp;
        } finally {
            if (fi != null) {
                try {
                	fi.close();
                } catch (IOException e) {
                    logger.e(e.getMessage(), e);
                }
            }
        }
        return tp;
    }


    /**
     * Returns null for a null URI or one without an authority part. Otherwise the content resolver
     * opens it, and inSampleSize 4 cuts each side to a quarter, so a 4000x3000 image decodes to
     * 1000x750. An open failure is logged and gives null.
     */
    private Bitmap Uri2Bitmap (Context cxt, Uri uri) {
        Bitmap tp = null;
        if (uri == null || uri.getAuthority() == null) {
            return tp;
        }
        InputStream istr = null;
        try {
            istr = cxt.getContentResolver().openInputStream(uri);//读入原文件
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            tp = BitmapFactory.decodeStream(istr, null, options);
        } catch (FileNotFoundException e) {
            logger.e(e.getMessage(), e);
        } finally {
            if (istr != null) {
                try {
                	istr.close();
                } catch (IOException e) {
                    logger.e(e.getMessage(), e);
                }
            }
        }
        return tp;
    }


    /**
     * Decodes at quarter size and overwrites the same file as JPEG quality 100. The input stream
     * is closed and nulled before the output stream opens on that file, so the finally block does
     * not close it again. Errors are logged, and f is returned in every non-null case.
     */
    private File cameraFile2File(File f) {
        if (f == null) {
            return null;
        }
        InputStream is = null;
        OutputStream ost = null;
        Bitmap img = null;
        try {
            is = new FileInputStream(f);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            img = BitmapFactory.decodeStream(is, null, options);
            is.close();
            is = null;
            ost = new FileOutputStream(f);
            img.compress(Bitmap.CompressFormat.JPEG, 100, ost);
        } catch (Exception e) {
            logger.e(e.getMessage(), e);
        } finally {
        	if (is != null) {
        		try {
					is.close();
				} catch (IOException e) {
                    logger.e(e.getMessage(), e);
				}
        	}
        	if (ost != null) {
        		try {
        			ost.close();
				} catch (Exception e) {
                    logger.e(e.getMessage(), e);
				}
        	}
        	if (img != null) {
                img.recycle();
        	}
        }
        return f;
    }

    /**
     * Decodes at 1/4 size, saves the image into MediaStore under the title "nimg" and returns the
     * new content URI for the cropper. Returns null when the decode or the save fails.
     */
    private Uri UriSave2MediaUri (Context cxt, Uri uri) {

        Uri media = null;

        if (uri == null) return media;

        Bitmap tp = Uri2Bitmap(cxt, uri);

        if (tp != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 初始化一个流对象
            tp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // insertImage returns the new content URI as a string, or null when the insert fails;
            // null leaves media null.
            String rt = MediaStore.Images.Media.insertImage(cxt.getContentResolver(),
                    tp, "nimg", null);// 保存图片

            // The bitmap is no longer needed once MediaStore holds its copy.
            tp.recycle();

            if (rt != null) {
                media = Uri.parse(rt);
            }
        }

        return media;
    }

    /**
     * Deletes the previous temp file first, so a failed write cannot leave an older image to
     * upload. Writes JPEG at quality 50 and returns null for a null source or a write failure.
     */
    private File Bitmap2File (Bitmap sou) {
        FileOutputStream fo = null;
        File file = new File(PATH_URI_SAVETO_FILE);

        if (file.exists()) {
            file.delete();
        }

        if (sou == null) {
            return null;
        }

        try {
            fo = new FileOutputStream(file);
            sou.compress(Bitmap.CompressFormat.JPEG, 50, fo);
            fo.close();
        } catch (Exception e) {
            logger.e(e.getMessage(), e);
            return null;
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    logger.e(e.getMessage(), e);
                }
            }
        }

        return file;
    }

	/**
	 * Does nothing for an empty URL or a null file. Otherwise it sends the file with the
	 * customer_id parameter in the background. On success the URL passed in decides which profile
	 * field takes the returned address and which tip is shown.
	 */
	private void uploadImg (String url, File imgF) {

		if (StringUtils.isEmpty(url) || imgF == null) {
			return;
		}

		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair(
		        "customer_id", Api.getCustomerId()));

		ModifyIconRequest data = new ModifyIconRequest();
		data.setFile(imgF);
        data.setParamsList(paramsList);

        UploadFileAsyncTask asyncTask = new UploadFileAsyncTask (
                ModifyIconResult.class, new HttpAsyncTaskListener() {

            @Override
            public void onTaskSuccess(int apiId, BaseResult result) {
                if (result != null) {
                    if (result.getSuccessful() == 1) {
                    	String uri = null;
                    	ModifyIconResultData uriData =
                    	        (ModifyIconResultData) result.getData();
                    	if (uriData != null) {
                    		uri = uriData.getUrl();
                    	}
                    	String tipMsg = "头像上传成功~";
                    	// Only the icon endpoint updates iconPath; any other URL is handled as a
                    	// background upload.
                    	if ("http://api.example/customer/modify_icon".equals(url)) {
                    		if (!StringUtils.isBlank(uri)) {
                    			// Writing the user back with the customer id stores the new
                    			// address, so a later setUserInf loads it.
                    			User user = User.getLoginUser();
                    			user.setIconPath(uri);
            					User.setLoginUser(Api.getCustomerId(), user);
                    		}
                    	} else {
                            tipMsg = "背景图上传成功~";
                            if (!StringUtils.isBlank(uri)) {
                                User user = User.getLoginUser();
                                user.setBgPath(uri);
                                User.setLoginUser(Api.getCustomerId(), user);
                            }
                        }
						Tips.tipLong(UserActivity.this, tipMsg);
                    } else {
                        Tips.tipLong(UserActivity.this, result.getErrorDescription());
                    }
                }
            }

            @Override
            public void onTaskStart(int apiId) {}


            @Override
            public void onTaskFail(int apiId, Exception e) {
                // Network or task failures show the exception message as a short tip.
                Tips.tipShort(UserActivity.this, e.getMessage());
            }
        }, data);
        asyncTask.execute(url);
	}

	/**
	 * Runs only for an existing file. cameraFile2Bitmap may first rewrite the file at a larger
	 * size, so the upload sends that version. The height and width recorded before setImageBitmap
	 * are reapplied afterwards, keeping the head view at its layout size.
	 */
	private void setAndUploadHead (File f) {
		if (f != null && f.exists()) {
			Bitmap bit = cameraFile2Bitmap (f);
			if (bit != null) {
				ViewGroup.LayoutParams params = mHeadView.getLayoutParams();
				int h = params.height, w = params.width;
				mHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mHeadView.setImageBitmap(bit);
				params.height = h;
				params.width = w;
				mHeadView.setLayoutParams(params);
				uploadImg("http://api.example/customer/modify_icon", f);
			}
		}
	}

	/**
	 * Camera path: displays the file at full resolution and uploads the file itself.
	 */
	private void setAndUploadBg (File f) {
        if (f != null && f.exists()) {
            Bitmap bit = File2Bitmap (f, 1);
            if (bit != null) {
            	mBgView.setImageBitmap(bit);
            	uploadImg("http://api.example/customer/modify_bg", f);
            }
        }
	}

    /**
     * Gallery path: displays the bitmap at once, then uploads its quality-50 copy only if that
     * file was written.
     */
    private void setAndUploadBg (Bitmap bp) {
        if (bp != null) {
        	mBgView.setImageBitmap(bp);
        	File f = Bitmap2File (bp);
        	if (f != null && f.exists()) {
                uploadImg("http://api.example/customer/modify_bg", f);
        	}
        }
    }


	/**
	 * Blank image URLs are skipped, so the views keep whatever image the layout gives them.
	 */
	private void setUserInf(User user) {
		if (user != null) {
			mNameView.setText(user.getUsername());
			mTxtView.setText(user.getDescription());

            ImageLoader imageLoader = Utils.getImageLoader(this);

            String bgUrl = user.getBgPath();
            if (!StringUtils.isBlank(bgUrl)) {
                imageLoader.displayImage(bgUrl, mBgView, Utils.getUserBgImgOptions());
            }

            String headUrl = user.getIconPath();
            if (!StringUtils.isBlank(headUrl)) {
                imageLoader.displayImage(headUrl, mHeadView, Utils.getHeadImgOptions());
            }
		}
	}

	/**
	 * Updates the views and the login user before the request is sent, and a failed request does
	 * not restore them. isNameChanged is computed before setText, so it compares against the old
	 * displayed name. User.getLoginUser must be non-null here.
	 */
	public void modifyName(String name, String txt) {

	    String oldName = mNameView.getText().toString();
	    final boolean isNameChanged = !StringUtils.equals(oldName, name);

		mNameView.setText(name);
		mTxtView.setText(txt);

		User user = User.getLoginUser();
		user.setUsername(name);
		user.setDescription(txt);

		ModifyNameRequest data = new ModifyNameRequest();
		data.setCustomer_id(Api.getCustomerId());
		data.setName(name);
		data.setDescription(txt);

        NetAsyncTask asyncTask = new NetAsyncTask (ModifyNameResult.class,
                new HttpAsyncTaskListener() {

            @Override
            public void onTaskSuccess(int apiId, BaseResult result) {
                if (result.getSuccessful() == 1) {
                    Tips.tipShort(UserActivity.this, "修改成功~");
                    if (isNameChanged) {
                        // Every row's text starts with the user's name, so the rows are redrawn
                        // only when the name changed.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Tips.tipShort(UserActivity.this, result.getErrorDescription());
                }
            }

            @Override
            public void onTaskStart(int apiId) {}

            @Override
            public void onTaskFail(int apiId, Exception e) {
                // A host-resolution failure, matched by the start and end of its message, gets a
                // fixed tip; any other failure shows its own message.
                if (e.getMessage() != null && e.getMessage().startsWith("Unable to resolve host") && e.getMessage().endsWith("No address associated with hostname")) {
                    Tips.tipShort(UserActivity.this, "网速被吃了…");
                } else {
                    Tips.tipShort(UserActivity.this, e.getMessage());
                }
            }
        }, data);

        asyncTask.execute("http://api.example/customer/modify_name");
	}

	/**
	 * Returns the currently displayed name, which reflects the value after modifyName even before
	 * the server confirms it.
	 */
	public String getName() {
		return mNameView.getText().toString();
	}
	public String getTxt() {
		return mTxtView.getText().toString();
	}

    /**
     * Reads rows from the shared datas list through its own getCount and getItem rather than from
     * ArrayAdapter's internal storage, so the activity's list is the single source.
     */
    class ListAdapter extends ArrayAdapter<BookLikeInfResultDataElement> {
        private List<BookLikeInfResultDataElement> datas;
        private ImageLoader imageLoader;
        private LayoutInflater inflater;
        private Context context;
        private DisplayImageOptions options, options02;

        public ListAdapter (Context context, List<BookLikeInfResultDataElement> datas) {
            super(context, R.layout.item_search_book);
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            options = Utils.getListOptions();
            options02 = Utils.getListOptions02();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public BookLikeInfResultDataElement getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row is inflated; recycled rows carry theirs in the
            // view tag, so the findViewById lookups happen once per row view.
            View v = convertView;
            if (v == null) {
                ViewHolder holder = new ViewHolder();
                v = inflater.inflate(R.layout.item_like_list, null);
                holder.likeImg = (ImageView) v.findViewById(R.id.item_like_book_img);
                holder.likeTxtTV = (TextView) v.findViewById(R.id.item_like_book_txt);
                holder.bookNameTV = (TextView) v.findViewById(R.id.item_like_book_name);
                v.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.position = position;
            BookLikeInfResultDataElement bean = datas.get(position);
            setBookData(holder, bean);
            return v;
        }


        private void setBookData (ViewHolder holder, BookLikeInfResultDataElement bean) {
            // The same index selects both the favor text and the icon, so it must be valid for
            // both arrays.
            int favorIndex = bean.getIndex();

            String felling = Consts.BOOK_FAVOR_LEVEL_TEXTS[favorIndex];

            // On a parse failure the display text stays at its default value, and the rest of the
            // row is still filled in.
            SimpleDateFormat parseor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String favorTimeStr = bean.getCreateDate();
            String favorTimeDisplayText = "几天前";
            try {
                Date favorTime = parseor.parse(favorTimeStr);
                Date nowTime = new Date();
                int favorYear = favorTime.getYear();
                int nowYear = nowTime.getYear();
                // Dates in a different year than now always get the default text, so day-of-year
                // arithmetic is only done within one year.
                if (favorYear != nowYear) {
                    favorTimeDisplayText = "几天前";
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(favorTime);
                    int favorDate = calendar.get(Calendar.DAY_OF_YEAR);
                    calendar.setTime(nowTime);
                    int nowDate = calendar.get(Calendar.DAY_OF_YEAR);
                    // Difference of day-of-year within the same year. Favorited on 3 May and
                    // shown on 5 May gives sub 2 and text entry 2.
                    int sub = nowDate - favorDate;
                    // Same day and under 600000 ms (10 minutes) old gives the most recent label;
                    // anything else on the same day falls through to table entry 0.
                    if (sub == 0 && (nowTime.getTime() - favorTime.getTime()) < 10 * 60 * 1000) {
                        favorTimeDisplayText = "刚刚";
                    }else if (sub >= 0 && sub <= 7) {
                        favorTimeDisplayText = BOOK_FAVOR_TIME_DISPLAYTEXT[sub];
                    } else {
                        favorTimeDisplayText = "几天前";
                    }
                }
            } catch (ParseException e) {}

            // The row text is the user's name, the relative time, and the quoted favor text in
            // that order; the login user must exist here.
            String name = User.getLoginUser().getUsername();
            StringBuilder buff = new StringBuilder(16);
            buff.append(name).append(favorTimeDisplayText)
                .append("“").append(felling).append("”的评价了");
            holder.likeTxtTV.setText(buff.toString());
            holder.bookNameTV.setText("《" + bean.getItemName() + "》");
            holder.likeImg.setImageResource(BOOK_FAVOR_LEVEL_ICONS[favorIndex]);
        }

        /**
         * Holds a row's child views so that getView can rebind recycled rows without looking them
         * up again.
         */
        class ViewHolder {
            int position;
            ImageView likeImg;
            TextView likeTxtTV;
            TextView bookNameTV;
        }
    }

}
