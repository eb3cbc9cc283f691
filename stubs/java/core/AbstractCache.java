// Stand-in for the base class input.CacheList extends (of unknown origin, census/sdk.md); nothing reads a member.
package core;

public abstract class AbstractCache {
}
