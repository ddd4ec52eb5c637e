/*
 * Shows the comments of one post and lets the user add comments or replies to them. The post comes
 * from the launching intent. Comments load first from the local store and then from the server,
 * and each result is handed to the list adapter. Tapping a row makes its author the reply target,
 * and tapping the input field clears that target. After the server accepts a comment, the activity
 * appends it to the list, records one or two community entries through CommunityManager, and sends
 * IM notifications to the reply target and/or the post owner.
 */
package com.velrivex.imwall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arrownock.exception.ArrownockException;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.adapter.CommentListAdapter;
import com.velrivex.controller.CommunityManager;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.SocialManager;
import com.velrivex.controller.SocialManager.FetchCommentCallback;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Comments;
import com.velrivex.model.Community;
import com.velrivex.model.Post;
import com.example.chihuoquan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements OnClickListener {
	private ListView mListView;
	private EditText etComment;
	private CommentListAdapter mCommentListAdapter;
	private String postId;
	private TextView btnSend;
	/**
	 * The reply target is set by tapping a comment row. Only replyUserId decides whether the next
	 * send is a reply; the name and client id are read later, inside the notification callbacks.
	 */
	private String replyUserId=null;
	private String replyUserName=null;
	private String replyClientId=null;
	private Post post;
	ImageView top_view_back;
	TextView top_view_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden on entry and only opens when a comment row is tapped.
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		// checkBundle must come after initView because initData writes into mCommentListAdapter
		// and mListView.
		checkBundle();
	}

	private void initView() {
		setContentView(R.layout.activity_comment);

		top_view_back = (ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);
		top_view_title = (TextView)findViewById(R.id.top_view_title);
		top_view_title.setText("评论");
		
		mListView = (ListView) findViewById(R.id.comment_listview);
		mCommentListAdapter=new CommentListAdapter(this);
		mListView.setAdapter(mCommentListAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view , final int position,
					long id) {
				// The tapped comment's owner becomes the reply target, and the next send is
				// treated as a reply to that owner.
				replyUserId=mCommentListAdapter.getItem(position).owner.userId;
				replyUserName=mCommentListAdapter.getItem(position).owner.firstName;
				replyClientId=mCommentListAdapter.getItem(position).owner.clientId;
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etComment,0);
				
				// The scroll waits 300 ms so the soft keyboard has time to appear before the
				// tapped row is brought into view. The Handler is bound to the UI thread's looper
				// because it is created in a click callback.
				new Handler().postDelayed(new Runnable() {
	                public void run() {
	                	mListView.smoothScrollToPosition(position);
	                }
	            },300L);
			}
			});

		etComment = (EditText) findViewById(R.id.comment_btn_et);
		btnSend = (TextView) findViewById(R.id.comment_btn_send);
		btnSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The button stays disabled while a request is in flight, which prevents double
				// submission. Every exit path re-enables it: empty text, server success and server
				// failure.
				btnSend.setEnabled(false);
				if (etComment.getText().toString().length() == 0) {
					btnSend.setEnabled(true);
					return;
				}
				// replyUserId is null for a plain comment on the post, and holds the tapped
				// author's id for a reply.
				SocialManager.createComment(post,v.getContext(), postId,replyUserId,UserManager.getInstance(v.getContext()).getCurrentUser().userId,
						etComment.getText().toString(), new IAnSocialCallback() {

							@Override
							public void onSuccess(JSONObject result) {
								etComment.setText("");
								btnSend.setEnabled(true);
								try {
									Comments cm = new Comments();
									// If the response has no response.comment object, the
									// JSONException skips both the local append and the
									// notifications.
									cm.parseJSON(result.getJSONObject("response").getJSONObject("comment"));
									mCommentListAdapter.addComment(cm);
									// With 5 comments after the append, this scrolls to index 4,
									// the new comment.
									mListView.smoothScrollToPosition(mCommentListAdapter.getCount()-1);
										// Notification errors are caught here on their own, so the
										// comment already added to the list stays there.
										try{
											if(replyUserId!=null){
												// IM addresses client ids, and replyUserId is cleared before the reply arrives.
												final String replyCid = replyClientId;
												final CommunityManager CManager = new CommunityManager(CommentActivity.this);
												// This records a type "2" entry aimed at the reply
												// target. Once it succeeds, that user gets a
												// notification built from the stored comment text.
												CManager.createCommunity(UserManager.getInstance(CommentActivity.this).getCurrentUser().userPhotoUrl, post.content, replyUserId ,post.postId, cm.content, "2", null, new CommunityManager.CreateCommunityCallback() {

													@Override
													public void onSuccess(Community community) {
														Map<String, String> rData = new HashMap<String, String>();
														rData.put("type", "comment");
														rData.put("who_do_cid", UserManager.getInstance(CommentActivity.this).getCurrentUser().clientId);
														rData.put("notification_alert", UserManager.getInstance(CommentActivity.this).getCurrentUser().userName+"回复你："+community.commentComent);
														rData.put("notification_content", community.commentComent);
														rData.put("comment_id", community.communityId);
														rData.put("post_id",community.postId);
														try {
															IMManager.getInstance(CommentActivity.this).getAnIM().sendBinary(replyCid, new byte[1], "send", rData);
														} catch (ArrownockException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(String error) {
													}
												});
											
												//回复别人
												final CommunityManager CManager1 = new CommunityManager(CommentActivity.this);
												// The post owner also gets a type "1" entry for the
												// same comment. This means a reply leads to two
												// community records.
												CManager1.createCommunity(UserManager.getInstance(CommentActivity.this).getCurrentUser().userPhotoUrl, post.content, post.owner.userId ,post.postId, cm.content, "1", null, new CommunityManager.CreateCommunityCallback() {

													@Override
													public void onSuccess(Community community) {
														// No notification goes out when the commenter owns
														// the post.
														if(!UserManager.getInstance(CommentActivity.this).getCurrentUser().clientId.equals(post.owner.clientId))
														{
															Map<String, String> cData = new HashMap<String, String>();
															cData.put("who_do_cid", UserManager.getInstance(CommentActivity.this).getCurrentUser().clientId);
															cData.put("type", "comment");
															// replyUserName is read when this callback runs. It
															// holds the name from the most recently tapped row.
															cData.put("notification_alert", UserManager.getInstance(CommentActivity.this).getCurrentUser().userName+"回复"+replyUserName);
															cData.put("notification_content", community.commentComent);
															cData.put("post_id", community.postId);
															cData.put("comment_id", community.communityId);
															try {
																IMManager.getInstance(CommentActivity.this).getAnIM().sendBinary(post.owner.clientId, new byte[1], "send", cData);
															} catch (ArrownockException e) {
																e.printStackTrace();
															}
														}
													}

													@Override
													public void onFailure(String error) {
													}
												});
						
												// Clearing the target here makes the next send a
												// plain comment unless another row is tapped. This
												// happens right away, before either createCommunity
												// callback has fired.
												replyUserId=null;
										}
										else{
											//判断 是本人就不发
											final CommunityManager CManager = new CommunityManager(CommentActivity.this);
											// A plain comment produces a single type "1" entry
											// addressed to the post owner.
											CManager.createCommunity(UserManager.getInstance(CommentActivity.this).getCurrentUser().userPhotoUrl, post.content, post.owner.userId ,post.postId, cm.content, "1", null, new CommunityManager.CreateCommunityCallback() {

												@Override
												public void onSuccess(Community community) {
													if(!UserManager.getInstance(CommentActivity.this).getCurrentUser().clientId.equals(post.owner.clientId))
													{
														Map<String, String> cData = new HashMap<String, String>();
														cData.put("who_do_cid", UserManager.getInstance(CommentActivity.this).getCurrentUser().clientId);
														cData.put("type", "comment");
														cData.put("notification_alert", UserManager.getInstance(CommentActivity.this).getCurrentUser().userName+"回复你："+community.commentComent);
														cData.put("notification_content", community.commentComent);
														cData.put("post_id", community.postId);
														cData.put("comment_id", community.communityId);
														try {
															IMManager.getInstance(CommentActivity.this).getAnIM().sendBinary(post.owner.clientId, new byte[1], "send", cData);
														} catch (ArrownockException e) {
															e.printStackTrace();
														}
													}
												}

												@Override
												public void onFailure(String error) {
												}
											});

										}
											
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}													
							}

							@Override
							public void onFailure(JSONObject result) {
								btnSend.setEnabled(true);
							}
						});
			}
		});
		
		// Tapping the input field drops any pending reply target.
		etComment.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				replyUserId = null;
			}
		});
			}

	
	@Override
	public void onClick(View v) {
		// Only the top bar's back icon is handled; it closes the activity.
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;	
		}
	}

	private void checkBundle() {
		// Without the "post_data" extra, post and postId stay null and no comments are loaded. The
		// post object and its id arrive as two separate extras.
		if (getIntent().hasExtra("post_data")) {
			post  = (Post) getIntent().getExtras().getSerializable("post_data");
			postId = getIntent().getStringExtra("post");
			initData();
		}
	}

	private void initData() {
		// Local comments fill the list first for a quick display. The remote fetch then passes its
		// own list to applyData.
		fillLocalData();
		SocialManager.fetchRemoteComment(this, postId,
				new FetchCommentCallback() {

					@Override
					public void onSuccess(List<Comments> cm) {
						mCommentListAdapter.applyData(cm);
						// This jumps to the last comment. For 8 comments the selection is index 7.
						mListView.setSelection(cm.size()-1);
					}

					@Override
					public void onFailure() {
					}
				});
	}

	private void fillLocalData() {
		SocialManager.getLocalComment(postId, new FetchCommentCallback() {
			@Override
			public void onSuccess(List<Comments> cm) {
				mCommentListAdapter.applyData(cm);
				mListView.setSelection(cm.size()-1);
			}
			@Override
			public void onFailure() {
			}
		});
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Swaps the default exit animation for a fade-in with a slide out to the right.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.slide_out_right);
	}
	
}
