/*
 * A feedback screen where the user types up to 500 characters, attaches up to five images chosen
 * through the system picker, and submits everything to Appointment/FeedBack, with the images sent
 * as base64 strings. Five Bitmap fields hold the images in slot order. A picker result fills its
 * slot and reveals the next thumbnail. Tapping a filled thumbnail runs COUNT and COUNTS and then
 * ViewPagerRealize, which opens a ViewPager preview with one page per image. The title's
 * right-hand button deletes the shown image and shifts the later ones down a slot. mNumber sets
 * the pager's page count and mNumbers picks single- or multi-image preview mode, so both counters
 * must be refreshed before a preview is built.
 */
package com.obnelia.yuedashi.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.platform.HardwareInfo;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.ImageUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈
 */
public class FeedbackFragment extends BaseFragment {
	
	/**
	 * Request codes, one per slot, so onActivityResult stores the picked image in the slot that
	 * was tapped.
	 */
	private static int PICTURE_ONE=1;
	private static int PICTURE_TWO=2;
	private static int PICTURE_THREE=3;
	private static int PICTURE_FOUR=4;
	private static int PICTURE_FIVE=5;
	
	/**
	 * Both hold the number of filled slots. COUNT sets mNumber, which is the adapter's page count
	 * and the offscreen limit. COUNTS sets mNumbers, which ViewPagerRealize and delete case 1 read
	 * to choose the preview mode.
	 */
	private int mNumber,mNumbers;
	
	/**
	 * Overwritten with each page's ImageView every time the adapter inflates a page.
	 */
	ImageView mPicture;
	
	/**
	 * Image slots one to five, where null means empty. The adapter maps page n straight to slot
	 * n+1, so filled slots must be packed from slot one. The picker reveals a slot only after the
	 * one before it is filled, and deletion shifts later images down to keep that order.
	 */
	private Bitmap mPictureOne,mPictureTwo,mPictureThree,mPicturefour,mPicturefive;
	
	/**
	 * Base64 strings of the attached images, rebuilt on each submit, or null when no image is
	 * attached.
	 */
	private ArrayList<String> StringList;
	
	private InvitePagerAdapter mInvitePagerAdapter;
	
	@Bind(R.id.vp_picture_viewpager)
	 ViewPager mVpPictureViewpager;
	/**
	 * 反馈信息的EditText
	 */
	@Bind(R.id.feedback_et) 
	EditText mFeedbackEt;
	/**
	 * 剩余可输入字数
	 */
	@Bind(R.id.text_left)
	TextView mTextLeft;
	/**
	 * 确认按钮，点击提交用户反馈意见
	 */
	@Bind(R.id.feedback)
	Button mOk;
	/**
	 * Thumbnail slots: tapping an empty one opens the picker, and tapping a filled one opens the
	 * preview.
	 */
	@Bind(R.id.feedback_picture_one)
	ImageView mFeedbackPictureOne;
	
	@Bind(R.id.feedback_picture_two)
	ImageView mFeedbackPictureTwo;
	
	@Bind(R.id.feedback_picture_three)
	ImageView mFeedbackPictureThree;
	
	@Bind(R.id.feedback_picture_four)
	ImageView mFeedbackPicturefour;
	@Bind(R.id.feedback_picture_five)
	ImageView mFeedbackPicturefive;

	@Override
	public void onResume() {
		super.onResume();
		// Focus and keyboard return on every resume. The cast requires the host activity to be
		// MainActivity.
		mFeedbackEt.requestFocus();
		((MainActivity) getActivity()).showSoftKeyboard(mFeedbackEt);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feedback_fragment;
	}
	
	@Override
	protected void init() {
		super.init();

		mFeedbackEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//Nothing
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the number of characters left, for example 480 typed shows 20. A paste
				// that reaches 520 first shows -20. The truncating setText below then fires this
				// watcher again at length 500, which shows 0 and does not truncate again, so the
				// watcher does not loop.
				mTextLeft.setText(500-s.length()+"");
				
				// An empty box makes the submit button unclickable and greys it out.
				if(s.length() ==0){
					mOk.setClickable(false);
					mOk.setBackgroundColor(getResources().getColor(R.color.unclick_btn_normal_color));
				}else{
					// 超过500字时截断
					if(s.length()>500){
						mFeedbackEt.setText(s.subSequence(0, 500));
						// setText resets the cursor, so it is moved back to the end of the kept
						// text.
						mFeedbackEt.setSelection(500);
					}
					mOk.setClickable(true);
					mOk.setBackgroundColor(getResources().getColor(R.color.btn_pressed_color));
				}

			}
		});
		StringList = new ArrayList<String>();
		mInvitePagerAdapter=new InvitePagerAdapter();
		// The right-hand title text is the delete label, hidden until a preview is opened.
		tv_title_right.setText(getResources().getString(R.string.delete));
		tv_title_center.setText(getResources().getString(R.string.str_problem_feedback));
		tv_title_center.setVisibility(View.VISIBLE);
		tv_title_right.setVisibility(View.INVISIBLE);
		
	}

	
	
	@OnClick(R.id.feedback_picture_one)
	void clickFeedBackPictureOne(){
		
		if(mPictureOne==null){
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        pictureIntent.setType("image/*");
			startActivityForResult(pictureIntent,PICTURE_ONE);
		}else{
			mFeedbackEt.clearFocus();
			hideSoftKeyboard(mFeedbackEt);
			// Both counters must be current before the preview is built, because the adapter reads
			// mNumber and ViewPagerRealize reads mNumbers.
			COUNT();
			COUNTS();
			ViewPagerRealize();
			// A fresh adapter starts on page 0, so setCurrentItem(0) alone would report no page
			// change. Going to page 3 first (clamped to the last page when fewer exist) and back
			// makes the pager call onPageSelected(0), which installs the delete handler in
			// multi-image mode.
			mVpPictureViewpager.setCurrentItem(3);
			mVpPictureViewpager.setCurrentItem(0);
		}

	}

	@OnClick(R.id.feedback_picture_two)
	void clickFeedBackPictureTwo(){
		
		
		if(mPictureTwo==null){
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        pictureIntent.setType("image/*");
			startActivityForResult(pictureIntent,PICTURE_TWO);
		}else{
			mFeedbackEt.clearFocus();
			hideSoftKeyboard(mFeedbackEt);
			COUNT();
			COUNTS();
			ViewPagerRealize();
			// Moving from page 0 to page 1 fires onPageSelected, which installs the delete handler
			// for this page.
			mVpPictureViewpager.setCurrentItem(1);
		}
	}
	
	@OnClick(R.id.feedback_picture_three)
	void clickFeedBackPictureThree(){
		
		
		if(mPictureThree==null){
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        pictureIntent.setType("image/*");
			startActivityForResult(pictureIntent,PICTURE_THREE);
		}else{
			mFeedbackEt.clearFocus();
			hideSoftKeyboard(mFeedbackEt);
			COUNT();
			COUNTS();
			ViewPagerRealize();
			mVpPictureViewpager.setCurrentItem(2);
		}

		
	}
	@OnClick(R.id.feedback_picture_four)
	void clickFeedBackPictureFour(){
		
		if(mPicturefour==null){
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        pictureIntent.setType("image/*");
			startActivityForResult(pictureIntent,PICTURE_FOUR);
		}else{
			mFeedbackEt.clearFocus();
			hideSoftKeyboard(mFeedbackEt);
			COUNT();
			COUNTS();
			ViewPagerRealize();
			mVpPictureViewpager.setCurrentItem(3);
		}
		
	}
	
	@OnClick(R.id.feedback_picture_five)
	void clickFeedBackPictureFive(){
		
		if(mPicturefive==null){
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        pictureIntent.setType("image/*");
			startActivityForResult(pictureIntent,PICTURE_FIVE);
		}else{
			mFeedbackEt.clearFocus();
			hideSoftKeyboard(mFeedbackEt);
			COUNT();
			COUNTS();
			ViewPagerRealize();
			mVpPictureViewpager.setCurrentItem(4);
		}
		
	}
	
	
	/**
	* @Title: clickFeedBack
	* @Description: 提交反馈内容及图片
	 */
	@OnClick(R.id.feedback)
	void clickFeedBack(){
		// The analytics event is recorded before validation, so rejected taps are counted too.
		MobclickAgent.onEvent(getActivity(), ConstantID.FEEDBACK_SUBMITTROUBLE);
		int length = mFeedbackEt.getText().toString().trim().length();
		String content = mFeedbackEt.getText().toString().trim();
		
		// The trimmed length must be 5 to 499. For example, 4 characters fails, and so does a box
		// filled to the watcher's 500 cap.
		if(length < 5 || length >= 500){
			
			ToastHelper.showToast(R.string.introduce, Toast.LENGTH_SHORT);
			
			return;
		}
		
	
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings_three));
		
		// With no image attached, img is sent as null rather than as an empty list.
		if (mPictureOne==null && mPictureTwo==null&& mPictureThree==null && mPicturefour == null && mPicturefive==null) {
			StringList=null;
		}else {
			// The button is disabled only when pictures are attached; any response or error
			// re-enables it.
			mOk.setClickable(false);
			StringList = new ArrayList<String>();
			// Slots are encoded in order and empty ones are skipped, so the list keeps the images'
			// slot order.
			if (mPictureOne!=null) {
				byte[] bufferOne=ImageUtil.bitmapToBytes(mPictureOne);
				String One= EndecodeUtil.base64Encode2String(bufferOne);
				StringList.add(One);
				
			}
			if (mPictureTwo!=null) {
				byte[] bufferTwo=ImageUtil.bitmapToBytes(mPictureTwo);
				String Two= EndecodeUtil.base64Encode2String(bufferTwo);
				StringList.add(Two);
				
			}
			if (mPictureThree!=null) {
				byte[] bufferThree=ImageUtil.bitmapToBytes(mPictureThree);
				String Three= EndecodeUtil.base64Encode2String(bufferThree);
				StringList.add(Three);
				
			}
			if (mPicturefour!=null) {
				byte[] bufferfour=ImageUtil.bitmapToBytes(mPicturefour);
				String four= EndecodeUtil.base64Encode2String(bufferfour);
				StringList.add(four);
				
			}
			
			if (mPicturefive!=null) {
				byte[] bufferfive=ImageUtil.bitmapToBytes(mPicturefive);
				String five= EndecodeUtil.base64Encode2String(bufferfive);
				StringList.add(five);
				
			}
		}
		RequestParams params = new RequestParams();
		
		params.put("token", getToken());
		params.put("content", content);
		// token comes from BaseFragment's getToken, and display sends the screen resolution from
		// HardwareInfo.
		params.put("type", 1);
		params.put("img", StringList);
		params.put("display", HardwareInfo.getResolution());
		
		CustomJsonObjectRequest mJsonObjectRequest = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/FeedBack"), params,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The button is re-enabled before the status is checked, so it is usable
						// again whatever the outcome.
						mOk.setClickable(true);
						try {
							int status = response.getInt("status");
							// A status of 1 is success: the dialog closes, a toast shows, and the
							// fragment pops itself off the back stack. Any other status passes the
							// server's message to VolleyUtil.assertValidationError.
							if (status == 1) {
								ContextManager.getMainActivity().hideProgressDialog();
								ToastHelper.showToast(R.string.successful_feedback, Toast.LENGTH_SHORT);
								
								hideSoftKeyboard(mFeedbackEt);
								getFragmentManager().popBackStack();

							} else {
								((MainActivity) getActivity()).hideProgressDialog();
								VolleyUtil.assertValidationError(status, response.optString("message"));
							}

						} catch (JSONException e) {
							// A response with no int status is only logged.
							e.printStackTrace();
						}

					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mOk.setClickable(true);
						ContextManager.getMainActivity().hideProgressDialog();
						
						VolleyUtil.assertError(error);

					}
				});
		// Tagging with the fragment lets the queue find its requests again, for example with
		// Volley's cancelAll(this).
		mJsonObjectRequest.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(mJsonObjectRequest);

	
	}
	
	/**
	 * 點擊返回操作
	 */
	@Override
	@OnClick(R.id.img_back)
	public void clickBack() {
		super.clickBack();
		hideSoftKeyboard(mFeedbackEt);
	}
	
	
	
	
	  /**
	   * Counts the non-null slots into mNumber and shows the count in tv_second_title_left. For
	   * example, slots one and two filled gives 2.
	   */
	  private void COUNT() {
		  
		  int number=0;
		  if (mPictureOne!=null) {
			  number++;
		      }
		  if (mPictureTwo!=null) {
			  number++;
		      }
		  if (mPictureThree!=null) {
			  number++;
		      }
		  if (mPicturefour!=null) {
			  number++;
		      }
		  if (mPicturefive!=null) {
			  number++;
		      }
		  mNumber=number;
		  
		  String n=String.valueOf(mNumber);
		  tv_second_title_left.setText(n);
		  
	  }
	  	
	  	/**
	  	 * Same count as COUNT, stored in mNumbers with no UI change. Of the delete cases, only
	  	 * case 1 calls it again, so in the other cases mNumbers keeps the value it had when the
	  	 * preview opened.
	  	 */
	  	private void COUNTS() {
		  
		  int numbers=0;
		  if (mPictureOne!=null) {
			  numbers++;
		      }
		  if (mPictureTwo!=null) {
			  numbers++;
		      }
		  if (mPictureThree!=null) {
			  numbers++;
		      }
		  if (mPicturefour!=null) {
			  numbers++;
		      }
		  if (mPicturefive!=null) {
			  numbers++;
		      }
		  mNumbers=numbers;
	  }
	  
	  public void ViewPagerRealize(){
		  
		  mVpPictureViewpager.setVisibility(View.VISIBLE);
		  tv_title_right.setVisibility(View.VISIBLE);
		  
		  // A new adapter is set on every call, so the page count picks up the current mNumber.
		  mVpPictureViewpager.setAdapter(new InvitePagerAdapter());
		  // In single-image mode no page change listener is set, and delete always clears slot
		  // one. Under the packing rule, slot one is where the only image is.
		  if (mNumbers==1) {
			  tv_title_center.setText("1");
			  tv_title_right.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mPictureOne=null;
							mFeedbackPictureOne.setImageResource(R.drawable.img_add_iamge);
							// With slot one empty again, slot two is hidden so the picker starts
							// over from slot one.
							mFeedbackPictureTwo.setVisibility(View.INVISIBLE);
							mVpPictureViewpager.setVisibility(View.GONE);
							tv_title_right.setVisibility(View.GONE);
							tv_title_center.setText(getResources().getString(R.string.str_problem_feedback));
							
						}
					});
		  } else if (mNumbers >1) {
			  
			  // Each selected page writes its number into the title and replaces the delete
			  // handler with one bound to that position, so delete always acts on the last page
			  // reported.
			  mVpPictureViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(final int position) {
						
					    String i=String.valueOf(position+1);
					    tv_title_center.setText(i);
					    
						tv_title_right.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// 删除当前图片，后面的图片依次前移
								switch (position) {
								case 0:
									mPictureOne=mPictureTwo;
									mPictureTwo =mPictureThree;
									mPictureThree=mPicturefour;
									mPicturefour= mPicturefive;
									mPicturefive=null;
									
									// COUNT runs before the new adapter is set, so getCount
									// returns the reduced number.
									COUNT();
									
									mVpPictureViewpager.setAdapter(new InvitePagerAdapter());
									mVpPictureViewpager.setCurrentItem(0);
									// Slot one is empty only when no images are left, so the
									// preview closes.
									if (mPictureOne==null) {
										mVpPictureViewpager.setVisibility(View.GONE);
										tv_title_right.setVisibility(View.GONE);
										tv_title_center.setText(getResources().getString(R.string.str_problem_feedback));
									}
									break;

								case 1:
									
									mPictureTwo =mPictureThree;
									mPictureThree=mPicturefour;
									mPicturefour= mPicturefive;
									mPicturefive=null;
									COUNT();
									
									mVpPictureViewpager.setAdapter(new InvitePagerAdapter());
									mVpPictureViewpager.setCurrentItem(0);
									// Going from page 0 to page 1 fires onPageSelected for the
									// page now shown. If only one page is left, the index is
									// clamped to 0 and no event fires, which is why the
									// single-image handler is installed below.
									mVpPictureViewpager.setCurrentItem(1);
									
									COUNTS();
									if (mNumbers==1) {
										  tv_title_center.setText("1");
										  tv_title_right.setOnClickListener(new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														mPictureOne=null;
														mFeedbackPictureOne.setImageResource(R.drawable.img_add_iamge);
														mFeedbackPictureTwo.setVisibility(View.INVISIBLE);
														mVpPictureViewpager.setVisibility(View.GONE);
														tv_title_right.setVisibility(View.GONE);
														tv_title_center.setText(getResources().getString(R.string.str_problem_feedback));
														
													}
												});
									  }
									break;
								case 2:
									mPictureThree=mPicturefour;
									mPicturefour= mPicturefive;
									mPicturefive=null;
									COUNT();
									mVpPictureViewpager.setAdapter(new InvitePagerAdapter());
									// The same two-step move makes the pager report the shown
									// page. With two pages left, the move to page 1 fires and the
									// move to page 2 is clamped.
									mVpPictureViewpager.setCurrentItem(1);
									mVpPictureViewpager.setCurrentItem(2);
									break;
								case 3:
									
									mPicturefour= mPicturefive;
									mPicturefive=null;
									COUNT();
									mVpPictureViewpager.setAdapter(new InvitePagerAdapter());
									mVpPictureViewpager.setCurrentItem(2);
									mVpPictureViewpager.setCurrentItem(3);
									break;
								case 4:
									
									mPicturefive=null;
									COUNT();
									mVpPictureViewpager.setAdapter(new InvitePagerAdapter());
									// After slot five is deleted four pages remain, and moving to
									// the last one, index 3, fires onPageSelected.
									mVpPictureViewpager.setCurrentItem(3);
									
									break;

								default:
									break;
								}

								// Thumbnails are redrawn from the shifted slots. The first empty
								// slot then shows the add icon, and every slot after it is hidden.
								// For example, with A, C left, slot three shows the add icon and
								// slots four and five are hidden.
								mFeedbackPictureOne.setImageBitmap(mPictureOne);
								mFeedbackPictureTwo.setImageBitmap(mPictureTwo);
								mFeedbackPictureThree.setImageBitmap(mPictureThree);
								mFeedbackPicturefour.setImageBitmap(mPicturefour);
								mFeedbackPicturefive.setImageBitmap(mPicturefive);
								
								
								if (mPictureOne ==null) {
									mFeedbackPictureOne.setImageResource(R.drawable.img_add_iamge);
									
									mFeedbackPictureTwo.setVisibility(View.INVISIBLE);
									mFeedbackPictureThree.setVisibility(View.INVISIBLE);
									mFeedbackPicturefour.setVisibility(View.INVISIBLE);
									mFeedbackPicturefive.setVisibility(View.INVISIBLE);
									
									
								}
								if (mPictureTwo ==null) {
									mFeedbackPictureTwo.setImageResource(R.drawable.img_add_iamge);
									
									
									mFeedbackPictureThree.setVisibility(View.INVISIBLE);
									mFeedbackPicturefour.setVisibility(View.INVISIBLE);
									mFeedbackPicturefive.setVisibility(View.INVISIBLE);

								}
								if (mPictureThree ==null) {
									mFeedbackPictureThree.setImageResource(R.drawable.img_add_iamge);
									
									mFeedbackPicturefour.setVisibility(View.INVISIBLE);
									mFeedbackPicturefive.setVisibility(View.INVISIBLE);

									
									
								}
								
								if (mPicturefour ==null) {
									mFeedbackPicturefour.setImageResource(R.drawable.img_add_iamge);
									mFeedbackPicturefive.setVisibility(View.INVISIBLE);


									
								}
								if (mPicturefive ==null) {
									mFeedbackPicturefive.setImageResource(R.drawable.img_add_iamge);



								}
								
							}
						});
					
						
						// An offscreen limit equal to the image count keeps every image page
						// instantiated.
						mVpPictureViewpager.setOffscreenPageLimit(mNumber);
					
						
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});
			
			}
		  }
	
	
	
	
	/**
	 * resultCode is not checked. A result with no data leaves the slot as it was, and so does a
	 * FileNotFoundException, which is only logged. Each slot except five reveals the next
	 * thumbnail once it is filled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode==PICTURE_ONE) {
			
			if(data!=null){
				try {
					mPictureOne = ImageUtil.decodeUris(data.getData());
					
					mFeedbackPictureOne.setImageBitmap(mPictureOne);
					mFeedbackPictureTwo.setVisibility(View.VISIBLE);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if(requestCode==PICTURE_TWO){
			
			if(data!=null){
				try {
					mPictureTwo= ImageUtil.decodeUris(data.getData());
					
					mFeedbackPictureTwo.setImageBitmap(mPictureTwo);
					mFeedbackPictureThree.setVisibility(View.VISIBLE);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode==PICTURE_THREE){
			
			if(data!=null){
				try {
					mPictureThree= ImageUtil.decodeUris(data.getData());
					
					mFeedbackPictureThree.setImageBitmap(mPictureThree);
					
					mFeedbackPicturefour.setVisibility(View.VISIBLE);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode==PICTURE_FOUR){
			
			if(data!=null){
				try {
					mPicturefour= ImageUtil.decodeUris(data.getData());
					
					mFeedbackPicturefour.setImageBitmap(mPicturefour);
					mFeedbackPicturefive.setVisibility(View.VISIBLE);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode==PICTURE_FIVE){
			
			if(data!=null){
				try {
					mPicturefive= ImageUtil.decodeUris(data.getData());
					
					mFeedbackPicturefive.setImageBitmap(mPicturefive);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * Pages map by position to slots one to five, with the page count taken from mNumber. Each
	 * page's view is itself the key that instantiateItem returns, which is why isViewFromObject
	 * compares by identity.
	 */
	class InvitePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return	mNumber;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public View instantiateItem(ViewGroup container, final int position){
			// The page is inflated with no parent and then added with -1 for both width and
			// height, which is MATCH_PARENT.
			View v= 	LayoutInflater.from(getActivity()).inflate(R.layout.feedback_picture_item, null);
			mPicture= (ImageView) v.findViewById(R.id.item_picture);
			switch (position) {
			case 0:
				mPicture.setImageBitmap(mPictureOne);

				break;
			case 1:

				mPicture.setImageBitmap(mPictureTwo);
				break;
			case 2:
				mPicture.setImageBitmap(mPictureThree);
				break;
			case 3:
				mPicture.setImageBitmap(mPicturefour);
				break;
			case 4:
				mPicture.setImageBitmap(mPicturefive);
				break;

			default:
				break;
			}
			
			
			container.addView(v, -1, -1);
			
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
	}
	
	 /**
	  * Any Throwable, for example from getActivity() returning null after detach, goes to
	  * processSilentException instead of propagating.
	  */
	 private void hideSoftKeyboard(EditText view) {
			try {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
				
			} catch (Throwable t) {
				ExceptionHandler.processSilentException(t);
			}

		}
	 
	 /**
	  * Back first closes an open preview and restores the title, returning true to mark the press
	  * as handled. Otherwise it returns false and leaves the press to the caller.
	  */
	 @Override
		public boolean onBackPressed() {
			boolean isProcessed = false;
			if(mVpPictureViewpager.getVisibility()== View.VISIBLE){
				
				mVpPictureViewpager.setVisibility(View.GONE);
				tv_title_right.setVisibility(View.GONE);
				tv_title_center.setText(getResources().getString(R.string.str_problem_feedback));
				isProcessed = true;
			}

			return isProcessed; 
			
		}

}
