/*
 * Wires a FragHttpChat's layout into its fields and click handlers. bind lets the base binder run
 * first, then looks up each required view by id in source, casts it to the field's type and stores
 * it. For some views it also attaches a debouncing listener that calls a method on the target.
 * unbind clears the same fields after the base unbind, so bind must have run on that target first.
 */
package com.obnelia.yuedashi.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragHttpChat$$ViewBinder<T extends FragHttpChat> extends BaseFragment$$ViewBinder<T>
{
	
	@Override
	public void bind ( ButterKnife.Finder finder,
			final T target,
			Object source )
	{
		// Fields declared on the base fragment are bound by the parent binder; this method covers
		// only FragHttpChat's own views.
		super.bind ( finder,
				target,
				source );
		// View binding for target class goes here.
		
		View view;
		
		
		// findRequiredView throws if the id is absent from source, and the quoted text names the
		// field in that error. castView then casts to the declared field type, so a view of the
		// wrong class fails here rather than later.
		view = finder.findRequiredView ( source, R.id.end_consult_evaluate , "field 'mEndConsultEvaluate'" );
		
		target.mEndConsultEvaluate = finder.castView (
				view, R.id.end_consult_evaluate , "field 'mEndConsultEvaluate'");
		
		
		view = finder.findRequiredView ( source, R.id.switchLayout , "field 'switchLayout'" );
		
		target.switchLayout = finder.castView (
				view, R.id.switchLayout , "field 'switchLayout'");
	 
		
		view = finder.findRequiredView ( source, R.id.textMessageLayout , "field 'textMessageLayout'" );
		
		target.textMessageLayout = finder.castView (
				view, R.id.textMessageLayout , "field 'textMessageLayout'");
	 
		
		view = finder.findRequiredView ( source, R.id.tv_remindtips , "field 'tv_remindtips'" );
		
		target.tv_remindtips = finder.castView (
				view, R.id.tv_remindtips , "field 'tv_remindtips'");
	 
		
		view = finder.findRequiredView ( source, R.id.editTextMessage , "field 'et_msg'" );
		
		target.et_msg = finder.castView (
				view, R.id.editTextMessage , "field 'et_msg'");
	 
		
		// One lookup feeds both the field and the click listener, and the description names both
		// uses so a missing view reports each of them.
		view = finder.findRequiredView ( source, R.id.buttonMoreFuntionInText , "field 'btn_more' and method 'clickMoreFunction'" );
		
		target.btn_more = finder.castView (
				view, R.id.buttonMoreFuntionInText , "field 'btn_more'");
	 
		
		// DebouncingOnClickListener drops a click that arrives before its reset has run, so a
		// quick double tap calls clickMoreFunction only once.
		view.setOnClickListener ( new DebouncingOnClickListener ( )
		{
			@Override
			public void doClick ( View v )
			{
				target.clickMoreFunction ( );
			}
		} );
		
		view = finder.findRequiredView ( source, R.id.ll_quick_reply , "field 'll_quick_relpay'" );
		
		target.ll_quick_relpay = finder.castView (
				view, R.id.ll_quick_reply , "field 'll_quick_relpay'");
	 
		
		view = finder.findRequiredView ( source, R.id.buttonSendMessage , "field 'btn_sendMsg' and method 'clickSendMsg'" );
		
		target.btn_sendMsg = finder.castView (
				view, R.id.buttonSendMessage , "field 'btn_sendMsg'");
	 
		
		view.setOnClickListener ( new DebouncingOnClickListener ( )
		{
			@Override
			public void doClick ( View v )
			{
				target.clickSendMsg ( );
			}
		} );
		
		view = finder.findRequiredView ( source, R.id.lv , "field 'lv'" );
		
		target.lv = finder.castView (
				view, R.id.lv , "field 'lv'");
	 
		
		view = finder.findRequiredView ( source, R.id.messageActivityBottomLayout , "field 'messageActivityBottomLayout'" );
		
		target.messageActivityBottomLayout = finder.castView (
				view, R.id.messageActivityBottomLayout , "field 'messageActivityBottomLayout'");
	 
		
		view = finder.findRequiredView ( source, R.id.img_close_qucik_reply , "field 'img_close_qucik_reply'" );
		
		target.img_close_qucik_reply = finder.castView (
				view, R.id.img_close_qucik_reply , "field 'img_close_qucik_reply'");
	 
		
		view = finder.findRequiredView ( source, R.id.lv_quick_reply , "field 'lv_quick_replay'" );
		
		target.lv_quick_replay = finder.castView (
				view, R.id.lv_quick_reply , "field 'lv_quick_replay'");
		
		
		
		
		
		
		
		
		// These three views are not stored in fields; they are looked up only to attach click
		// handlers, so unbind has nothing to clear for them.
		view = finder.findRequiredView ( source, R.id.ll_chat_fragment , "method 'onclick'");
		
		view.setOnClickListener ( new DebouncingOnClickListener ()
		{
			@Override
			public void doClick ( View v )
			{
				target.onclick ( );
			}
		} );
		view = finder.findRequiredView ( source, R.id.tv_next , "method 'endChat'");
		
		view.setOnClickListener ( new DebouncingOnClickListener ()
		{
			@Override
			public void doClick ( View v )
			{
				target.endChat ( );
			}
		} );
		
		view = finder.findRequiredView ( source, R.id.img_add_qucik_reply , "method 'showEditQuickActivity'");
		
		view.setOnClickListener ( new DebouncingOnClickListener ()
		{
			@Override
			public void doClick ( View v )
			{
				target.showEditQuickActivity ( );
			}
		} );
	}
	
	@Override
	public void unbind ( T target )
	{
		super.unbind ( target );
		
		
		
		
		
		// Only the field references are cleared; the listeners set in bind stay on the views.
		target.mEndConsultEvaluate =null;
		target.switchLayout =null;
		target.textMessageLayout =null;
		target.tv_remindtips =null;
		target.et_msg =null;
		target.btn_more =null;
		target.ll_quick_relpay =null;
		target.btn_sendMsg =null;
		target.lv =null;
		target.messageActivityBottomLayout =null;
		target.img_close_qucik_reply =null;
		target.lv_quick_replay =null;
	}
	
}
