package islamic.apps.bukhatir.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import islamic.apps.bukhatir.quran.offline.adapter.SurahAdapter;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: QuranActivity launched through the manifest's launcher entry. It prints the rows that
 * the screen shows and saves a screenshot to target/quran-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherListsTheSurahsAndShowsTheLastPlayedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setLastSurahNumber("2");
        AppSettings.setLastSurahName("Al-Baqarah");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.surah_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(rowText(list.getChildAt(i)));
        }
        screenshot(activity, new File("target/quran-activity.png"));

        assertEquals(114, list.getAdapter().getItemCount());
        for (int position = 0; position < 114; position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            String[] fields = rowText(row).split(" \\| ");
            assertEquals(String.valueOf(position + 1), fields[0]);
            assertEquals(SurahAdapter.surahList.get(position).getName(), fields[1]);
            assertEquals(position == 1 ? 0x59DEB651 : 0, ((ColorDrawable) row.getBackground()).getColor());
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 | Al-Fatiha | الفاتحة | 00:52", rowText(list.findViewHolderForAdapterPosition(0).itemView));
        list.scrollToPosition(113);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("114 | An-Nas | الناس | 00:36", rowText(list.findViewHolderForAdapterPosition(113).itemView));
        assertEquals("Al-Baqarah", ((TextView) activity.findViewById(R.id.sura_plaing_name)).getText().toString());
    }

    static String rowText(View row) {
        return text(row, R.id.txtReference) + " | " + text(row, R.id.surah_name) + " | "
                + text(row, R.id.surah_name_arabic) + " | " + text(row, R.id.time);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
