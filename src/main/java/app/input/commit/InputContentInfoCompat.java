/*
 * Exposes the content URI, description, link URI, permission request and raw object of committed
 * input content.
 */
package app.input.commit;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoCompat {
   void requestPermission();

   Uri getLinkUri();

   ClipDescription getDescription();

   Object unwrap();

   Uri getContentUri();
}
