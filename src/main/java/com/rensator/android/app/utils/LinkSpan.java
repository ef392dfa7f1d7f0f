/*
 * Clickable span that draws underlined link text, choosing text and background colors from a
 * selected flag, and passes each click to VdsAgent.onClick.
 */
package com.rensator.android.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** 超链接部分的样式 */
public class LinkSpan extends ClickableSpan {
	/** 是否选中 */
	private boolean selected;

	/** 文本颜色 **/
	private int normalColor;
	/** 点击选中时的字体颜色 **/
	private int selectedColor;
	/** 背景色 **/
	private int bgColor;

	public LinkSpan(int normalColor, int selectedColor, int bgColor) {
		super();
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		this.bgColor = bgColor;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// When selected, the text uses selectedColor over bgColor; otherwise it uses normalColor
		// over a fixed ARGB background.
		ds.setColor(selected ? selectedColor : normalColor);
		ds.bgColor = selected ? bgColor : 0xFFEEEEEE;
		ds.setUnderlineText(true);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
	}
}
