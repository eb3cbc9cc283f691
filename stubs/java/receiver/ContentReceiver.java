// Stand-in for androidx core's InputConnectionCompat.OnCommitContentListener under the name app.input.commit.ContentCommitConnection calls.
package receiver;

import android.os.Bundle;

import util.TaggedHolder;

public interface ContentReceiver {
    boolean onCommitContent(TaggedHolder contentInfo, int flags, Bundle opts);
}
