/*
 * Holds head and tail list nodes on top of AbstractCache.
 */
package input;

import list.ListNode;
import core.AbstractCache;

public final class CacheList extends AbstractCache implements CacheHost  {
    public ListNode head;
    public ListNode tail;
}
