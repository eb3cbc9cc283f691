/*
 * Implements InputContentInfoCompat by forwarding each call to one held platform InputContentInfo.
 */
package app.input.commit;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoCompat {
   public final InputContentInfo info;

   /**
    * Builds a new platform object from the three parts, which needs an API level where
    * InputContentInfo exists.
    */
   public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.info = new InputContentInfo(contentUri, description, linkUri);
   }

   /**
    * The argument must be an InputContentInfo, or the cast throws ClassCastException.
    */
   public InputContentInfoWrapper(Object wrapped) {
      this.info = (InputContentInfo)wrapped;
   }

   @Override
   public final void requestPermission() {
      this.info.requestPermission();
   }

   @Override
   public final Uri getLinkUri() {
      return this.info.getLinkUri();
   }

   @Override
   public final ClipDescription getDescription() {
      return this.info.getDescription();
   }

   @Override
   public final Object unwrap() {
      // Returns the held instance itself, so unwrap gives back exactly what the Object constructor
      // was passed.
      return this.info;
   }

   @Override
   public final Uri getContentUri() {
      return this.info.getContentUri();
   }
}
