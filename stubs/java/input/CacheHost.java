// Stand-in for the interface input.CacheList implements (of unknown origin, census/sdk.md); nothing calls a member.
package input;

public interface CacheHost {
}
