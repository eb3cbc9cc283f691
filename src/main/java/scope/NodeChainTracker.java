/*
 * Holds node lists for an owner root, queues an update task on it, and provides a walk that finds
 * attachable delegating nodes reading a given key. The walk uses an explicit stack and a pending
 * list instead of recursion and stops below any scoped modifier whose scope matches the key.
 * scheduleUpdate uses the scheduled flag so repeat calls add nothing while it is set.
 */
package scope;

import node.AbstractCache;
import collection.ItemList;
import tree.ChildContainer;
import tree.DelegatingNode;
import tree.NodeListOps;
import tree.OwnerRoot;
import util.UpdateTask;
import layout.LayoutRoot;

import java.util.HashSet;

public final class NodeChainTracker {
    public final ItemList modifierNodes;
    public final ItemList keyNodes;
    public final OwnerRoot root;
    public boolean scheduled;
    public final ItemList layoutNodes;
    public final ItemList removedKeyNodes;

    public NodeChainTracker(OwnerRoot ownerRoot) {
        this.root = ownerRoot;
        this.modifierNodes = new ItemList(new DelegatingNode[16]);
        this.keyNodes = new ItemList(new Owned[16]);
        this.layoutNodes = new ItemList(new androidx.compose.ui.node.a_2[16]);
        this.removedKeyNodes = new ItemList(new Owned[16]);
    }

    // Collects attachable delegating nodes below the start node that observe the key;
    // the children of a node whose scope matches the key are not visited
    public static void visitSubtreeIf(AbstractCache start, Owned owned, HashSet hashSet) {
        AbstractCache node = start.node;
        // Only an attached node may be walked; otherwise IllegalStateException.
        if (!node.attached) {
            throw new IllegalStateException("visitSubtreeIf called on an unattached node".toString());
        }
        ItemList stack = new ItemList(new AbstractCache[16]);
        AbstractCache parent = node.parent;
        // Without a parent the start node itself is handed to NodeListOps.push; otherwise its
        // parent seeds the stack.
        if (parent == null) {
            NodeListOps.push(stack, node);
        } else {
            stack.add(parent);
        }
        outer:
        while (stack.isNotEmpty()) {
            AbstractCache current = (AbstractCache) stack.removeAt(stack.size - 1);
            // Bit 32 of aggregateMask gates whether anything below current is examined; kindMask
            // bit 32 then picks the nodes in the chain that take part.
            if ((current.aggregateMask & 32) != 0) {
                for (AbstractCache link = current; link != null; link = link.parent) {
                    if ((link.kindMask & 32) != 0) {
                        ItemList pending = null;
                        AbstractCache candidate = link;
                        while (candidate != null) {
                            if (candidate instanceof ScopedModifier) {
                                ScopedModifier scopedModifier = (ScopedModifier) candidate;
                                if (scopedModifier instanceof DelegatingNode) {
                                    DelegatingNode delegatingNode = (DelegatingNode) scopedModifier;
                                    if ((delegatingNode.delegate instanceof Attachable) && delegatingNode.observedOwners.contains(owned)) {
                                        hashSet.add(scopedModifier);
                                    }
                                }
                                // A matching scope ends this branch: the outer loop continues and
                                // current is not pushed.
                                if (scopedModifier.getScope().matches(owned)) {
                                    continue outer;
                                }
                            } else if ((candidate.kindMask & 32) != 0 && (candidate instanceof ChildContainer)) {
                                ChildContainer trackedChild = (ChildContainer) candidate;
                                // Counts children with kindMask bit 32. With flagged A, unflagged
                                // B and flagged C: A becomes the candidate, then C moves A and C
                                // into pending and clears candidate, so i ends at 2.
                                int i = 0;
                                for (AbstractCache child = trackedChild.firstChild; child != null; child = child.parent) {
                                    if ((child.kindMask & 32) != 0) {
                                        i++;
                                        if (i == 1) {
                                            candidate = child;
                                        } else {
                                            if (pending == null) {
                                                pending = new ItemList(new AbstractCache[16]);
                                            }
                                            if (candidate != null) {
                                                pending.add(candidate);
                                                candidate = null;
                                            }
                                            pending.add(child);
                                        }
                                    }
                                }
                                // With exactly one flagged child the walk goes straight on to it
                                // without touching pending.
                                if (i == 1) {
                                    continue;
                                }
                            }
                            // In every other case the next candidate comes from pending via
                            // NodeListOps.pop.
                            candidate = NodeListOps.pop(pending);
                        }
                    }
                }
            }
            // Reached only when no matching scope was met, so the walk carries on from current.
            NodeListOps.push(stack, current);
        }
    }

    public final void scheduleUpdate() {
        // The flag makes repeat calls add no task while it stays set; the contains check also
        // avoids an equal task already queued.
        if (!this.scheduled) {
            this.scheduled = true;
            UpdateTask updateTask = new UpdateTask(25, this);
            ItemList tasks = ((LayoutRoot) this.root).scheduledTasks;
            if (!tasks.contains(updateTask)) {
                tasks.add(updateTask);
            }
        }
    }
}
