// Stand-in for the rating dialog library, which no registry serves: five stars and a button. A
// rating is saved, so isRate() answers true from then on; a low rating opens a mail to the given
// address, a high one the app's store page.
package company.librate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class DialogFiveStars {
    private static final String RATED = "rated";
    private final Context context;
    private final String email;
    private final SharedPreferences preferences;

    public DialogFiveStars(Context context, String email) {
        this.context = context;
        this.email = email;
        this.preferences = context.getSharedPreferences("librate", Context.MODE_PRIVATE);
    }

    public boolean isRate() {
        return preferences.getBoolean(RATED, false);
    }

    public void show() {
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        frame.addView(stars, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setView(frame)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rate(stars.getRating());
                    }
                })
                .show();
    }

    private void rate(float rating) {
        preferences.edit().putBoolean(RATED, true).apply();
        Uri uri = rating < 4 ? Uri.parse("mailto:" + email)
                : Uri.parse("market://details?id=" + context.getPackageName());
        context.startActivity(new Intent(rating < 4 ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri));
    }
}
