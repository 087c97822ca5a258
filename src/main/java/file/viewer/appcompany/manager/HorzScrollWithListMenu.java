/*
 * Builds a two-pane sliding screen. A menu view and the app view are inflated and passed in that
 * order to MyHorizontalScrollView.initViews, which starts on index 1, the app pane. The slide
 * button toggles the menu through ClickListenerForScrolling, which keeps its own open flag and
 * smooth-scrolls to x 0 or to the menu's width. SizeCallbackForMenu makes the menu pane narrower
 * than the screen by the button's width, so part of the app pane stays in view.
 */
package file.viewer.appcompany.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import file.viewer.appcompany.R;

import java.util.Date;

public class HorzScrollWithListMenu extends Activity {
    MyHorizontalScrollView scrollView;
    View menu;
    View app;
    View btnSlide;
    int btnWidth;
    boolean menuOut = false;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);

        // The layout's root must be a MyHorizontalScrollView or this cast throws.
        scrollView = (MyHorizontalScrollView) inflater.inflate(
                R.layout.horz_scroll_with_list_menu, null);
        setContentView(scrollView);
      
        menu = inflater.inflate(R.layout.menu_left, null);
        app = inflater.inflate(R.layout.main_activity, null);
        btnSlide = app.findViewById(R.id.buttonLeftMenu);
        btnSlide.setOnClickListener(new ClickListenerForScrolling(scrollView, menu));
        
        // Index 0 is the leftmost pane, at scroll x 0, and SizeCallbackForMenu narrows only index
        // 0, so the menu must come first.
        View[] children = new View[] { menu, app };

        // Scroll to app (view[1]) when layout finished.
        int scrollToViewIdx = 1;
        scrollView.initViews(children, scrollToViewIdx, new SizeCallbackForMenu(btnSlide));
    }
    Handler handler = new Handler();
    static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
        int btnWidth;
        View btnSlide;

        public SizeCallbackForMenu(View btnSlide) {
            super();
            this.btnSlide = btnSlide;
        }

        @Override
        public void onGlobalLayout() {
            // getViewSize reads this width; until this runs it is 0 and the menu pane gets the
            // full width.
            btnWidth = btnSlide.getMeasuredWidth();
            System.out.println("btnWidth=" + btnWidth);
        }

        @Override
        public void getViewSize(int idx, int w, int h, int[] dims) {
            dims[0] = w;
            dims[1] = h;
            final int menuIdx = 0;
            if (idx == menuIdx) {
                // For example, w 1080 and btnWidth 150 give a menu pane 930 wide, leaving 150
                // pixels of the app pane on screen at x 0.
                dims[0] = w - btnWidth;
            }
        }
    }
    
    static class ClickListenerForScrolling implements View.OnClickListener {
        HorizontalScrollView scrollView;
        View menu;
        /**
         * Menu must NOT be out/shown to start with.
         */
        boolean menuOut = false;

        public ClickListenerForScrolling(HorizontalScrollView scrollView,
                View menu) {
            super();
            this.scrollView = scrollView;
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            Context context = menu.getContext();
     
            String msg = "Slide " + new Date();
            int duration = 1000;
            Toast toast = Toast.makeText(context, msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            System.out.println(msg);
            
            int menuWidth = menu.getMeasuredWidth();

            // Ensure menu is visible
            menu.setVisibility(View.VISIBLE);

            // Scrolling to the menu width, for example x 930 for a 930-wide menu, moves the menu
            // fully off the left edge.
            if (!menuOut) {
                // Scroll to 0 to reveal menu
                int left = 0;
                scrollView.smoothScrollTo(left, 0);
            } else {
                // Scroll to menuWidth so menu isn't on screen.
                int left = menuWidth;
                scrollView.smoothScrollTo(left, 0);
            }
            // The flag flips on every tap without checking the scroll position, so other code that
            // scrolls this view must reset it, as Main_Activity.hideMenu does.
            menuOut = !menuOut;
        }
    }

	
	}
