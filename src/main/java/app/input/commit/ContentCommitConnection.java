/*
 * Wraps an input connection so that a ContentReceiver sees committed content first; if the
 * receiver declines, the wrapped connection gets the original call.
 */
package app.input.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import receiver.ContentReceiver;
import util.TaggedHolder;

public final class ContentCommitConnection extends InputConnectionWrapper {
   public final ContentReceiver callback;

   public ContentCommitConnection(InputConnection connection, ContentReceiver receiver) {
      // Passing false makes the wrapper non-mutable, so its target cannot be replaced later.
      super(connection, false);
      this.callback = receiver;
   }

   @Override
   public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
      TaggedHolder holder;
      // With null info, or below API 25, the receiver gets a null holder instead of a wrapper.
      if (info == null || Build.VERSION.SDK_INT < 25) {
         holder = null;
      } else {
         holder = new TaggedHolder(18, new InputContentInfoWrapper(info));
      }

      if (this.callback.onCommitContent(holder, flags, opts)) {
         return true;
      } else {
         return super.commitContent(info, flags, opts);
      }
   }
}
