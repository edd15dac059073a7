// Stand-in for the legacy ad SDK's banner: no registry serves that SDK and ad services are not
// rebuilt. It is a plain, empty View that the configure layout inflates; it loads and shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
