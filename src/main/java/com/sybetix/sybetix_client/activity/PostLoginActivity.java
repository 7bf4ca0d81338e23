/*
 * Plays an opening animation with two side-by-side icons, then reveals the login area. Tapping
 * either icon fades the divider and runs a chain of listeners. The other icon slides off its side
 * while fading, the tapped icon slides to the centre, and then it grows while fading out. When the
 * last step ends, the login zone is shown and both icons are removed from the layout. The login
 * button opens the main screen and closes this one, and the forgot text opens the password screen.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybetix.sybetix_client.R;

public class PostLoginActivity extends BaseActivity{
	
	/**
	 * Custom_icon is the left icon and Design_icon the right one; each tap handler starts the
	 * chain that moves the tapped icon to the centre.
	 */
	ImageView Custom_icon, Design_icon, Divide_icon;
	Button Login_bt;
	TextView Forget_tv;
	LinearLayout LoginZone;
	TranslateAnimation Custom_Translateto_center, Custom_Translateto_left ,Design_Translateto_center, Design_Translateto_right;
	Animation alphaAnimation1, alphaAnimation2, alphaAnimation3, ScaleAnimation;
	AnimationSet Set_Icon_Disapper, Set_Custom_Translateto_left, Set_Design_Translateto_right;
	DisplayMetrics metric;
	float density;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		Custom_icon = (ImageView) findViewById(R.id.iv_logo);
		Design_icon = (ImageView) findViewById(R.id.iv_banner);
		Divide_icon = (ImageView) findViewById(R.id.view_1);
		LoginZone = (LinearLayout) findViewById(R.id.ll_1);
		Login_bt = (Button) findViewById(R.id.bt_login);
		Forget_tv = (TextView) findViewById(R.id.tv_forget);
		initAnimation();
		initUView();
	}

	private void initAnimation(){
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alert_cancel);
        // The centring distance is 19 dp plus half the bitmap width; at density 2 with a 60 px
        // bitmap it is 38 + 30 = 68 px. decodeResource scales the bitmap to the screen density,
        // and the integer division drops odd halves, so 61 px also gives 30.
        float custom_x_to_center = 19*density+bitmap.getWidth()/2;
		Custom_Translateto_center = new TranslateAnimation(0.0f, custom_x_to_center, 0.0f, 0.0f);
		
		Custom_Translateto_center.setDuration(600);
		Custom_Translateto_center.setFillAfter(true);
		
		// The ±500 px exits are fixed pixel values, not scaled by density.
		Custom_Translateto_left = new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
		
		Custom_Translateto_left.setDuration(1100);
		Custom_Translateto_left.setFillAfter(true);
		
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.alert_cancel);
        float design_x_to_center = 19*density+bitmap2.getWidth()/2;
		Design_Translateto_center = new TranslateAnimation(0.0f, -design_x_to_center, 0.0f, 0.0f);
		
		Design_Translateto_center.setDuration(600);
		Design_Translateto_center.setFillAfter(true);
		
		Design_Translateto_right = new TranslateAnimation(0.0f, 500.0f, 0.0f, 0.0f);
		
		Design_Translateto_right.setDuration(1100);
		Design_Translateto_right.setFillAfter(true);
        
		alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation1.setDuration(1100);
        alphaAnimation1.setFillAfter(true);
        
		alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation2.setDuration(1100);
        alphaAnimation2.setFillAfter(true);
        
		alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation3.setDuration(1100);
		alphaAnimation3.setFillAfter(true);
		
		// Grows from 1.0 to 1.3 about the view's own centre (pivot 0.5, 0.5) while the paired fade
		// runs.
		ScaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation.setDuration(1100);
		
		// Passing true makes the children share the set's interpolator, and the set's 1100 ms
		// duration applies to every child.
		Set_Icon_Disapper = new AnimationSet(true);
		Set_Icon_Disapper.addAnimation(ScaleAnimation);
		Set_Icon_Disapper.addAnimation(alphaAnimation3);
		Set_Icon_Disapper.setDuration(1100);
		Set_Icon_Disapper.setFillAfter(true);   
		
		Set_Custom_Translateto_left = new AnimationSet(true);
		Set_Custom_Translateto_left.addAnimation(Custom_Translateto_left);
		Set_Custom_Translateto_left.addAnimation(alphaAnimation1);
		Set_Custom_Translateto_left.setDuration(1100);
		Set_Custom_Translateto_left.setFillAfter(true); 
		
		Set_Design_Translateto_right = new AnimationSet(true);
		Set_Design_Translateto_right.addAnimation(Design_Translateto_right);
		// The same alphaAnimation1 instance also fades the divider, which starts at the same
		// moment on each tap.
		Set_Design_Translateto_right.addAnimation(alphaAnimation1);
		Set_Design_Translateto_right.setDuration(1100);
		Set_Design_Translateto_right.setFillAfter(true); 
		
		Set_Icon_Disapper.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation){
            }
            public void onAnimationRepeat(Animation animation){
            }
            // Final step of either chain: the login zone appears, and clearing the icons'
            // animations drops their filled-after transforms before they are hidden.
            public void onAnimationEnd(Animation animation){
            	LoginZone.setVisibility(View.VISIBLE);
                Custom_icon.setVisibility(View.GONE);
            	Custom_icon.clearAnimation();
                Design_icon.setVisibility(View.GONE);
            	Design_icon.clearAnimation();
            }
        });
		
		Set_Custom_Translateto_left.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation){
            }
            public void onAnimationRepeat(Animation animation){
            }
            // Once the left icon has left, the right icon slides left by the centring distance.
            public void onAnimationEnd(Animation animation){
            	Design_icon.startAnimation(Design_Translateto_center);
            }
        });
		
		Set_Design_Translateto_right.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation){
            }
            public void onAnimationRepeat(Animation animation){
            }
            // Once the right icon has left, the left icon slides right by the centring distance.
            public void onAnimationEnd(Animation animation){
            	Custom_icon.startAnimation(Custom_Translateto_center);
            }
        });
		
		Custom_Translateto_center.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation){
            }
            public void onAnimationRepeat(Animation animation){
            }
            public void onAnimationEnd(Animation animation){
            	Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.alert_cancel);
                float design_x_to_center = 19*density+bitmap2.getWidth()/2;
            	// The translation only moved how the icon is drawn, so offsetting the view by the
            	// same amount keeps it centred once the next animation replaces that transform.
            	Custom_icon.offsetLeftAndRight((int)design_x_to_center);
            	Custom_icon.startAnimation(Set_Icon_Disapper);
            }
        });
		
		alphaAnimation2.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation){
            }
            public void onAnimationRepeat(Animation animation){
            }
            public void onAnimationEnd(Animation animation){
            	LoginZone.setVisibility(View.VISIBLE);
                Custom_icon.setVisibility(View.GONE);
            	Custom_icon.clearAnimation();
                Design_icon.setVisibility(View.GONE);
            	Design_icon.clearAnimation();
            }
        });
		
		Design_Translateto_center.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation){
            }
            public void onAnimationRepeat(Animation animation){
            }
            public void onAnimationEnd(Animation animation){
            	Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.alert_cancel);
                float design_x_to_center = 19*density+bitmap2.getWidth()/2;
            	// This mirrors the left icon's step: the view is shifted left by the distance it
            	// was animated, so the disappear set starts from the centre.
            	Design_icon.offsetLeftAndRight(-(int)design_x_to_center);
            	Design_icon.startAnimation(Set_Icon_Disapper);
            }
        });
		
	}
	
	private void initUView(){
		Custom_icon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Divide_icon.startAnimation(alphaAnimation1);
				Design_icon.startAnimation(Set_Design_Translateto_right);
			}
		});
		
		Design_icon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Divide_icon.startAnimation(alphaAnimation1);
				Custom_icon.startAnimation(Set_Custom_Translateto_left);
			}
		});
		
		Login_bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(PostLoginActivity.this, SybeTixMainActivity.class);
				startActivity(i);
				// finish() removes this screen so that Back from the main screen does not return
				// here.
				finish();
			}
		});
		
		Forget_tv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent(PostLoginActivity.this, ForgetPasswordAcrivity.class);
				startActivity(i);
			}
		});
	}

}
