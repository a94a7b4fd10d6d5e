/*
 * Screen with a back button and a single switch that shows, and saves through AdSwitch, whether
 * personalised ads are enabled.
 */
package com.misaza.editvideo.ui.newui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.editvideo.R;
import com.misaza.editvideo.util.AdSwitch;

public class PersonalAdSettingActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_ad_setting);
		TextView navTitleTextView = findViewById(R.id.navTitleTextView);
		ImageView backButton = findViewById(R.id.navLefButton);
		navTitleTextView.setText(getString(R.string.personal_ad_setting_title));
		backButton.setOnClickListener(this::onBackClick);
		SwitchCompat personalAdSwitch = findViewById(R.id.personal_ad_switch);
		// The saved state is applied before the listener is attached, so this initial setChecked
		// neither shows the toast nor writes the setting.
		personalAdSwitch.setChecked(AdSwitch.isEnabled(asContext()));
		personalAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The toast reports success and says the new setting applies after the app
				// restarts; the value itself is stored immediately on the next line.
				Toast.makeText(asContext(), "修改个性化广告设置成功，新配置将在应用重启后生效", Toast.LENGTH_LONG).show();
				AdSwitch.setEnabled(asContext(), isChecked);
			}
		});
	}

	private void onBackClick(View view) {
		finish();
	}

	private Context asContext() {
		return this;
	}
}
