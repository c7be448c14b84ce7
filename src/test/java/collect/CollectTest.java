/*
 * Checks two small collection types: Pair's equality, hash and text form with null members, and
 * SyncCache as a bounded pool. SyncCache.d puts an object in and reports whether there was room; a
 * gives objects back, newest first, and null when empty.
 */
package collect;

import static org.junit.Assert.*;

import org.junit.Test;

public class CollectTest {
    @Test
    public void pairEqualityIsNullSafeAndHashSymmetric() {
        assertEquals(new Pair(null, null), new Pair(null, null));
        assertEquals(new Pair("a", 1), new Pair("a", 1));
        assertNotEquals(new Pair("a", null), new Pair("a", 1));
        assertNotEquals(new Pair(null, "a"), new Pair("a", null));
        // The hash ignores member order, and a null member adds nothing, so Pair("a", null) hashes
        // like "a".
        assertEquals(new Pair("a", "b").hashCode(), new Pair("b", "a").hashCode());
        assertEquals("a".hashCode(), new Pair("a", null).hashCode());
        assertEquals("Pair{a null}", new Pair("a", null).toString());
    }

    @Test
    public void syncCacheAcquiresWhatWasReleasedUpToCapacity() {
        SyncCache cache = new SyncCache();
        Object first = new Object();
        assertTrue(cache.d(first));
        // Putting in an object that is already held throws, instead of returning false.
        assertThrows(IllegalStateException.class, () -> cache.d(first));
        for (int i = 1; i < 12; i++) {
            assertTrue(cache.d(new Object()));
        }
        // Twelve objects fill the pool, so the thirteenth is refused.
        assertFalse(cache.d(new Object()));
        for (int i = 0; i < 11; i++) {
            assertNotSame(first, cache.a());
        }
        // The first object in comes out last, after the other eleven, and then the pool is empty.
        assertSame(first, cache.a());
        assertNull(cache.a());
    }
}
