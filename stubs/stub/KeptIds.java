/*
 * Shared by the stand-ins in stubs/: an id made once for this install and kept in the app's
 * preferences, as the real services keep theirs.
 */
package stub;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class KeptIds {
    private KeptIds() {
    }

    public static synchronized String get(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("stub_ids", Context.MODE_PRIVATE);
        String id = preferences.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(name, id).commit();
        }
        return id;
    }
}
