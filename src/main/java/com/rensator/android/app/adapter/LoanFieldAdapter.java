/*
 * Renders LoanfieldParams fields as editable form rows grouped into sticky sections by each
 * field's index, each header showing the field's title. A per-row TextWatcher copies every edit
 * back into the field, and fields with fixed values become pick-only rows whose wheel dialog
 * choice is written into the input and thus into the field. Each field is checked by type on bind
 * and again when its input loses focus. The result is stored with setOk, and a failure opens an
 * error strip under the row, shakes the input and vibrates. initAnimation builds the shake and
 * vibrator lazily and must run before shakeViews.
 */
package com.rensator.android.app.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.callback.StringCallback;
import com.rensator.android.app.http.model.ExpandAnimation;
import com.rensator.android.app.http.model.response.LoanfieldParams;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.IdCardUtil;
import com.rensator.android.app.utils.RegexUtils;
import com.rensator.android.app.views.ExtendClearEditText;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LoanFieldAdapter extends BaseListAdapter implements
		SectionIndexer, StickyListHeadersAdapter {
	/**
	 * 动画加速器
	 */
	private CycleInterpolator interpolator;
	/**
	 * 动画对象
	 */
	private Animation animation;
	/**
	 * 用于调用手机的振动器
	 */
	private Vibrator vibrator;
	private boolean flag = false;
	/**
	 * Pixel height of the open error strip, read once from a dimension resource by expandView or
	 * collapseView; 0 means not yet read.
	 */
	private int errorHeight = 0;

	/**
	 * context and list are fields inherited from BaseListAdapter; the list must hold only
	 * LoanfieldParams, since every method casts its items to that type.
	 */
	public LoanFieldAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LoanfieldParams field = (LoanfieldParams) this.list.get(position);
		FieldViewHolder holder;
		final FieldViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.person_cell_layout, null);
			holder = new FieldViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.inputView = (ExtendClearEditText) convertView
					.findViewById(R.id.inputEdt);
			holder.moreView = (ImageView) convertView
					.findViewById(R.id.moreImg);
			holder.errorLayout = (LinearLayout) convertView
					.findViewById(R.id.errorLayout);
			holder.warningView = (TextView) convertView
					.findViewById(R.id.waringTv);
			convertView.setTag(holder);

		} else {
			holder = (FieldViewHolder) convertView.getTag();
			// 复用的行若没有错误，则收起错误提示
			if (TextUtils.isEmpty(field.getValue()) || field.getOk()) {
				// The height is set straight to 0 without animation so a recycled row does not
				// show the error strip left open by the field it showed before.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.errorLayout
						.getLayoutParams();
				params.height = 0;
				holder.errorLayout.setLayoutParams(params);
			}

		}
		// A final copy of the holder for the listeners created below, which run long after this
		// call returns.
		viewHolder = holder;
		holder.warningView.setText(field.getFieldName() + "格式不正确");
		holder.moreView.setVisibility(View.GONE);
		holder.inputView.setFocusable(true);
		holder.inputView.setLongClickable(true);
		// The divider under a row is hidden when the next row starts a new section or the row is
		// the last; with indexes 0, 0, 1 the dividers under rows 1 and 2 are hidden and only row 0
		// keeps one.
		convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		if ((position + 1) < getCount()) {
			if (getSectionForPosition(position + 1) != getSectionForPosition(position))// 判断它所属的组是否与其下面的项目所属的组是否一致，不一致则隐藏分割线
			{
				convertView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
			}
		} else if ((position + 1) == getCount()) {
			convertView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(field.getPlaceholder())) {
			holder.inputView.setHint(field.getPlaceholder());
		}
		// The watcher of the field this row showed before is dropped first, so setting this
		// field's text does not write it into that field.
		holder.inputView.removeTextChangedListener(holder.watcher);
		if (!TextUtils.isEmpty(field.getValue())) {
			holder.inputView.setText(field.getValue());
		} else {
			holder.inputView.setText("");
		}
		// Added only after the text is set, so filling the row does not call setValue; from then
		// on every edit, including text set by the wheel dialog, replaces the field's value with
		// the whole input text.
		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				field.setValue(viewHolder.inputView.getText().toString());

			}
		};
		holder.inputView.addTextChangedListener(holder.watcher);
		holder.nameView.setText(field.getFieldName());
		// Only qq, email and username set an input type here; the other listed types leave the
		// input type as it is.
		if (!TextUtils.isEmpty(field.getFieldType())) {
			if (field.getFieldType().equals("qq")) {
				holder.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);

			} else if (field.getFieldType().equals("email")) {
				holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT);

			} else if (field.getFieldType().equals("username")) {
				holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT);

			} else if (field.getFieldType().equals("education")) {

			} else if (field.getFieldType().equals("address")) {

			} else if (field.getFieldType().equals("idcard")) {

			} else if (field.getFieldType().equals("selfname")) {

			}
		}
		// A field with fixed values can only be chosen from a list: the input takes no focus or
		// long clicks and a tap anywhere on the row opens the wheel dialog. Other rows clear the
		// row listener so a recycled row does not open the dialog of the field it showed before.
		if (field.getFixedValues() != null && field.getFixedValues().size() > 0) {
			holder.moreView.setVisibility(View.VISIBLE);
			holder.inputView.setFocusable(false);
			holder.inputView.setLongClickable(false);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					collapseView(viewHolder.errorLayout);
					// Choice labels follow the order of getFixedValues; the chosen label is set as
					// the input text, which the watcher copies into the field.
					String[] names = new String[field.getFixedValues().size()];
					for (int i = 0, length = names.length; i < length; i++) {
						LoanfieldParams.FixedValues value = field.getFixedValues().get(i);
						names[i] = value.getName();
					}
					DialogUtils.showBankWheelDialogWithTitle(context, true,field.getFieldName(), names, new StringCallback() {
						@Override
						public void onResult(String result) {
							viewHolder.inputView.setText(result);
						}
					});
				}
			});
		} else {
			convertView.setOnClickListener(null);
		}

		boolean valid = false;
		// A null or empty type is mapped to an empty string because a switch on a null String
		// throws NullPointerException; such fields fall to the default case and only need to be
		// non-empty.
		switch (TextUtils.isEmpty(field.getFieldType()) ? "" : field.getFieldType()) {
		case "qq":
			valid = RegexUtils.isQqNumber(field.getValue());
			break;
		case "idcard":
			valid = IdCardUtil.isValidIdCard(field.getValue());
			break;
		case "email":
			valid = BankCardUtil.isValidEmail(field.getValue());
			break;
		default:
			valid = !TextUtils.isEmpty(field.getValue());
			break;
		}
		field.setOk(valid);
		// The strip opens on bind only for a non-empty value that failed its check and only while
		// the strip is closed, so an untouched empty field shows no error and an open strip is not
		// animated again.
		if (!TextUtils.isEmpty(field.getValue()) && !field.getOk() && holder.errorLayout.getHeight()==0) {
			expandView(holder.errorLayout);
			// shakeViews uses both the animation and the vibrator, so they are built on first use.
			if (animation == null) {
				initAnimation(context);
			}
			shakeViews(holder.inputView);
		}
		Log.d("", "getview =====>");

		// Focus gain closes an open error strip; focus loss runs the same type check as on bind,
		// adds a toast naming the problem, and on failure opens the strip and shakes the input
		// before storing the result with setOk.
		holder.inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (viewHolder.errorLayout.getVisibility()==View.VISIBLE&&viewHolder.errorLayout.getHeight()>0){
						collapseView(viewHolder.errorLayout);
					}
				} else {
					//失去焦点
					boolean valid = false;
					switch (TextUtils.isEmpty(field.getFieldType()) ? "" : field.getFieldType()) {
					case "qq":
						valid = RegexUtils.isQqNumber(field.getValue());
						if (!valid) {
							showToast(context, "QQ填写不正确");
						}
						break;
					case "idcard":
						valid = IdCardUtil.isValidIdCard(field.getValue());
						if (!valid) {
							showToast(context, "身份证填写不正确");
						}
						break;
					case "email":
						valid = BankCardUtil.isValidEmail(field.getValue());
						if (!valid) {
							showToast(context, "邮箱填写不正确");
						}
						break;
					default:
						valid = !TextUtils.isEmpty(field.getValue());
						if (!valid) {
							showToast(context, "请填写完整的资料");
						}
						break;
					}

					if (!valid) {
						expandView(viewHolder.errorLayout);
						if (animation == null) {
							initAnimation(context);
						}
						shakeViews(viewHolder.inputView);
					}
					field.setOk(valid);
				}
			}
		});
		// A tap also closes an open strip, which covers taps on an input that already has focus
		// and so gets no focus change.
		holder.inputView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (viewHolder.errorLayout.getVisibility()==View.VISIBLE&&viewHolder.errorLayout.getHeight()>0){
					collapseView(viewHolder.errorLayout);
				}
			}
		});
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return this.list.toArray();
	}

	/**
	 * 根据分组索引得到第一次出现该分组的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// With indexes 0, 0, 1, 1, section 1 returns position 2; a section no field carries
		// returns -1.
		for (int i = 0; i < getCount(); i++) {
			LoanfieldParams field = (LoanfieldParams) this.list.get(i);
			if (field.getIndex() == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据Position得到其所属分组的索引
	 */
	@Override
	public int getSectionForPosition(int position) {
		LoanfieldParams field = (LoanfieldParams) this.list.get(position);
		return field.getIndex();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = null;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.person_header, parent, false);
			holder.headerView = ((TextView) convertView.findViewById(R.id.header));
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		LoanfieldParams field = (LoanfieldParams) this.list.get(position);
		holder.headerView.setText(field.getTitle());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the section index, so consecutive fields sharing an index are drawn
		// under one sticky header.
		LoanfieldParams field = (LoanfieldParams) this.list.get(position);
		return field.getIndex();
	}

	class HeaderViewHolder {
		TextView headerView;
	}

	class FieldViewHolder {
		TextView nameView;
		TextView warningView;
		ExtendClearEditText inputView;
		ImageView moreView;
		LinearLayout errorLayout;
		/**
		 * Kept so the next bind of this row can remove it before binding a different field.
		 */
		TextWatcher watcher;
	}

	/**
	 * Sets up a horizontal shake: a 10-pixel move along x over 300 ms whose CycleInterpolator(8)
	 * swings it back and forth eight times. Also fetches the vibrator that shakeViews needs.
	 */
	public void initAnimation(Context context) {
		this.vibrator = ((Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE));
		this.animation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
		this.animation.setDuration(300L);
		this.interpolator = new CycleInterpolator(8.0F);
		this.animation.setInterpolator(this.interpolator);
	}

	Toast toast = null;

	/**
	 * Every view runs the same Animation object. The pattern {0, 500} vibrates at once for 500 ms,
	 * and -1 means it does not repeat.
	 */
	public void shakeViews(EditText... views) {
		for (EditText v : views) {
			v.startAnimation(this.animation);
		}
		this.vibrator.vibrate(new long[] { 0L, 500L }, -1);
	}

	//展开错误提示
	void expandView(View v) {
		// Makes the strip visible, then grows it from 0 to errorHeight over 500 ms only when its
		// height is not already errorHeight, so a fully open strip is left alone.
		v.setVisibility(View.VISIBLE);

		if (errorHeight == 0)
			errorHeight = context.getResources().getDimensionPixelSize(R.dimen.public_space_value_24);
		if (v.getHeight() != errorHeight) {
			ExpandAnimation expandAni = new ExpandAnimation(0, errorHeight, v);
			expandAni.setDuration(500);
			expandAni.setInterpolator(new AccelerateDecelerateInterpolator());
			v.startAnimation(expandAni);
		}
	}

	//收起错误提示
	void collapseView(View v) {

		// Unlike expandView this always animates from errorHeight down to 0, even for a strip that
		// is already closed, and does not change the view's visibility here.
		if (errorHeight == 0)
			errorHeight = context.getResources().getDimensionPixelSize(R.dimen.public_space_value_24);
		ExpandAnimation expandAni = new ExpandAnimation(errorHeight,
				0, v);
		expandAni.setDuration(500);
		expandAni.setInterpolator(new AccelerateDecelerateInterpolator());
		v.startAnimation(expandAni);
	}

	/**
	 * One Toast is reused: later messages only replace its text, and it is shown through
	 * VdsAgent.showToast.
	 */
	public void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		VdsAgent.showToast(toast);
	}
}
