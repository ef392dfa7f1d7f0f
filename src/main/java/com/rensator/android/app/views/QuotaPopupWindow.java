/*
 * Inflates seek_layout into a full-width popup with two seek bars, one stepping through the
 * QuotaParams duration entries and one through money amounts in multiples of the particle. Each
 * bar copies its position into a text view as it moves. The bars and the OK button are exposed
 * through getters, so the caller reads the chosen positions and wires the button itself.
 */
package com.rensator.android.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.R;
import com.rensator.android.app.http.model.response.QuotaParams;

public class QuotaPopupWindow extends PopupWindow {
    private View contentView;
    private SeekBar dayBar;
    private SeekBar moneyBar;
    private TextView dayText;
    private TextView moneyText;
    private Button okButton;

    public SeekBar getDayBar() {
        return dayBar;
    }

    public SeekBar getMoneyBar() {
        return moneyBar;
    }

    public Button getOkButton() {
        return okButton;
    }

    private QuotaParams params;

    public QuotaPopupWindow(Context context, final QuotaParams quotaParams) {
        super(context);
        this.params = quotaParams;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.seek_layout, null);
        okButton = (Button) contentView.findViewById(R.id.btnOk);
        dayBar = (SeekBar) contentView.findViewById(R.id.seekbarDay);
        moneyBar = (SeekBar) contentView.findViewById(R.id.seekbarMoney);
        dayText = (TextView) contentView.findViewById(R.id.tvDay);
        moneyText = (TextView) contentView.findViewById(R.id.tvMoney);
        // The day bar's positions are indices into the duration list: three entries give max 2, so
        // positions run 0 to 2. The list must not be empty, because entry 0 is read below.
        dayBar.setMax(quotaParams.getDuration().size()-1);
        // This is integer division: maxMoney 5000 and particle 500 give ten steps, the last one
        // 5000, and any remainder is dropped. particle must be non-zero.
        moneyBar.setMax((quotaParams.getMaxMoney() / quotaParams.getParticle()) - 1);
        // Both labels are filled before any drag: the first duration name and the minimum amount.
        dayText.setText(quotaParams.getDuration().get(0).getName());
        moneyText.setText(quotaParams.getMinMoney() + "元");
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        dayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is used directly as the list index, and the max set above keeps it in
                // range.
                dayText.setText(quotaParams.getDuration().get(progress).getName());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Forwards the end of each drag to the GrowingIO VdsAgent hook; no quota state is
                // touched here.
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });
        moneyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position p shows (p + 1) × particle, so with particle 500 position 0 reads 500
                // and position 9 reads 5000.
                moneyText.setText(((progress + 1) * quotaParams.getParticle()) + "元");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });
    }
}
