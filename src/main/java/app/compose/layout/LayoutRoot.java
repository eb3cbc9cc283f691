/*
 * Runs one input pass. pending.process turns the incoming event into a batch of changes, the
 * changes are hit-tested into paths held by the PathTracker, the batch is dispatched along those
 * paths, and a bit set reports the outcome. The measuring flag guards both measure and dispose, so
 * neither does its work while a pass is running.
 */
package app.compose.layout;

import collection.IndexedMap;
import geometry.Position;
import hittest.HitResultList;
import util.TaggedHolder;
import vector.ObjectVector;

public final class LayoutRoot {
    public final androidx.compose.ui.node.a_2 owner;
    public final PathTracker applier;
    public final TaggedHolder pending;
    public boolean measuring;

    // Reused scratch list filled by each hit test
    public final HitResultList buffer;

    public LayoutRoot(androidx.compose.ui.node.a_2 owner) {
        this.owner = owner;
        this.applier = new PathTracker(owner.E.b);
        this.pending = new TaggedHolder(11);
        this.buffer = new HitResultList();
    }

    public int measure(InputEvent node, EventContext constraints, boolean inBounds) {
        // Re-entrant calls are ignored
        if (measuring) {
            return 0;
        }
        // The finally block resets this flag even if processing or dispatch throws, so later
        // passes are not blocked.
        measuring = true;
        try {
            InternalEvent batch = pending.process(node, constraints);
            boolean all = true;
            IndexedMap dirty = batch.changes;

            // Every change is hit-tested only when none is or was pressed
            {
                int n = dirty.size();
                for (int i = 0; i < n; i++) {
                    InputChange change = (InputChange) dirty.valueAt(i);
                    if (change.pressed || change.wasPressed) {
                        all = false;
                        break;
                    }
                }
            }

            int n = dirty.size();
            {
                for (int i = 0; i < n; i++) {
                    InputChange change = (InputChange) dirty.valueAt(i);
                    // When all is false, only changes that io.InputChanges.shouldHitTest accepts
                    // get a path.
                    if (all || io.InputChanges.shouldHitTest(change)) {
                        boolean typeMatches = InputTypes.matches(change.type, 1);
                        owner.u(change.position, buffer, typeMatches, true);
                        // The buffer is cleared only after its hits become a path, so it is empty
                        // again before the next change.
                        if (!buffer.isEmpty()) {
                            applier.addPath(change.id, buffer);
                            buffer.clear();
                        }
                    }
                }

                applier.root.cleanUp();

                // Bit 1 means dispatch returned true and bit 2 means an active change moved. A
                // dispatched batch with one moving active pointer returns 3; 0 means neither
                // happened.
                int flags = 0;
                if (applier.dispatch(batch, inBounds)) {
                    flags |= 1;
                }

                int n2 = dirty.size();
                for (int i = 0; i < n2; i++) {
                    InputChange change = (InputChange) dirty.valueAt(i);
                    // A change counts as moved when its position delta differs from Position.ZERO;
                    // one such active change is enough to set bit 2.
                    if (!Position.equal(io.InputChanges.positionDelta(change, true), Position.ZERO) && change.isActive()) {
                        flags |= 2;
                        break;
                    }
                }

                return flags;
            }
        } finally {
            measuring = false;
        }
    }

    // Clears pending state and releases tracked nodes unless a pass is running
    public void dispose() {
        if (!measuring) {
            ((IndexedMap) pending.value).clear();
            Settings2 settings2 = applier.root;
            ObjectVector remove = settings2.children;
            int n = remove.size;
            // The do-while would touch items[0] even when the vector is empty, hence the size
            // check. Each child is released before the vector is cleared.
            if (n > 0) {
                Object[] items = remove.items;
                int i = 0;

                do {
                    ((TrackedNode) items[i]).release();
                    i++;
                } while (i < n);
            }

            settings2.children.clear();
        }
    }
}
