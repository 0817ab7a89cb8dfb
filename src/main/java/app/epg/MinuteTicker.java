/*
 * A minute task that reposts itself, with its kind choosing the target. Kind 12 moves
 * EPGGuideActivity's current-time indicator and always reposts. Kind 14 redraws every mini EPG row
 * with a PROGRESS_CHANGED payload and reposts only while progressRunning is true, so clearing that
 * flag ends the loop.
 */
package app.epg;

import android.view.View;
import android.widget.RelativeLayout;

import com.albevo.wave_iptv.EPGGuideActivity;
import com.albevo.wave_primecastt.R;


import java.util.Calendar;

/** Minute tickers: 12 moves the guide's time indicator, 14 refreshes the mini EPG's progress. */
public final class MinuteTicker implements Runnable {
    private final Object target;
    private final int kind;

    public MinuteTicker(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                EPGGuideActivity activity = (EPGGuideActivity) target;
                View indicator = activity.findViewById(R.id.currentTimeIndicator);
                if (indicator != null) {
                    // onResume's formula: 400 px per 30-minute slot after a 200 px offset.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    // At 14:47, 47 % 30 = 17, and 17 × 13.333333 + 200 ≈ 426.67, which truncates
                    // to 426 px.
                    params.setMargins((int) (13.333333f * (Calendar.getInstance().get(Calendar.MINUTE) % 30) + 200.0f), 0, 0, 0);
                    indicator.setLayoutParams(params);
                }
                // Reposted even when the indicator view is missing.
                activity.uiHandler.postDelayed(this, 60_000L);
                break;
            case 14:
                MiniEpgAdapter adapter = (MiniEpgAdapter) target;
                if (adapter.progressRunning) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "PROGRESS_CHANGED");
                    adapter.handler.postDelayed(this, 60_000L);
                }
                break;
        }
    }
}
