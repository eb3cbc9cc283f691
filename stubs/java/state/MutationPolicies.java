// Stand-in for Compose's snapshot mutation policies under the name scope.SingleKeyScope uses: EQUALITY is structuralEqualityPolicy().
package state;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class MutationPolicies {
    public static final SnapshotMutationPolicy<Object> EQUALITY = SnapshotStateKt.structuralEqualityPolicy();

    private MutationPolicies() {}
}
