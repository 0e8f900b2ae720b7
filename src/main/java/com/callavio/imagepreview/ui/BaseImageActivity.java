/*
 * Common base for the module's screens. setContentView also caches the title bar views and the
 * display size, so subclasses read those fields only after calling it. Clicks on the left and
 * right title areas pass through onClick to leftClick and rightClick, which subclasses override.
 * Subclasses with their own click targets call super.onClick first.
 */
package com.callavio.imagepreview.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callavio.imagepreview.R;

/**
 * Base screen of the image module. setContentView looks up the title bar views (null when a
 * layout lacks them) and reads the screen size; the left and right title areas call leftClick and
 * rightClick.
 */
public class BaseImageActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity activity;

    public float density;

    public int widthPixels, heightPixels;

    protected View statusBarView;

    protected View top_leftLy;

    protected View top_rightLy;
    protected ImageView top_rightButton;
    protected TextView top_rightText;

    protected TextView top_content;

    @Override
    public void setContentView(int resource) {
        super.setContentView(resource);
        // activity points to this screen for code that needs an Activity reference.
        activity = this;

        statusBarView = findViewById(R.id.statusBarView);
        top_leftLy = findViewById(R.id.top_leftLy);
        top_rightLy = findViewById(R.id.top_rightLy);
        top_rightButton = (ImageView) findViewById(R.id.top_rightButton);
        top_rightText = (TextView) findViewById(R.id.top_rightText);
        top_content = (TextView) findViewById(R.id.top_content);
        // Title views are optional, so listeners are set only on the ones this layout has.
        if (top_leftLy != null) {
            top_leftLy.setOnClickListener(this);
        }
        if (top_rightLy != null) {
            top_rightLy.setOnClickListener(this);
        }
        // The display size is read again on each setContentView call; density converts dp to
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_leftLy) {
            leftClick();
        } else if (id == R.id.top_rightLy) {
            rightClick();
        }
    }

    /**
     * By default this leaves the screen, and back presses also arrive here.
     */
    public void leftClick() {
        finish();
    }

    protected void rightClick() {
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the left title button.
        leftClick();
    }
}
