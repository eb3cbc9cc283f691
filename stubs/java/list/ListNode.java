// Stand-in for the node type of input.CacheList's two ends (of unknown origin, census/sdk.md); nothing reads a member.
package list;

public class ListNode {
}
