/*
 * Checks ParseJsonUtils.parseJson2List against a small nested class with package-private fields. A
 * JSON array gives one item per element, in order. A field missing from an element keeps its Java
 * default. An empty array gives an empty list. Null, an object instead of an array, broken JSON
 * and a value of the wrong type all give null, not an exception.
 */
package com.obnelia.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ParseJsonUtilsTest {

    /**
     * Static, so the parser can create it without an outer instance.
     */
    static class Item {
        String name;
        int amount;
    }

    @Test
    public void parsesEachArrayElementInOrder() {
        List<Item> list = ParseJsonUtils.parseJson2List(
                "[{\"name\":\"王医生\",\"amount\":3},{\"name\":\"李医生\"}]", Item.class);
        assertEquals(2, list.size());
        assertEquals("王医生", list.get(0).name);
        assertEquals(3, list.get(0).amount);
        assertEquals("李医生", list.get(1).name);
        // The second element has no amount, so it stays at the int default 0.
        assertEquals(0, list.get(1).amount);
        assertTrue(ParseJsonUtils.parseJson2List("[]", Item.class).isEmpty());
    }

    @Test
    public void returnsNullForTextThatIsNotAnArrayOfTheType() {
        assertNull(ParseJsonUtils.parseJson2List(null, Item.class));
        assertNull(ParseJsonUtils.parseJson2List("{\"name\":\"王医生\"}", Item.class));
        assertNull(ParseJsonUtils.parseJson2List("[{\"name\":", Item.class));
        // A string where an int is expected gives null for the whole list, not a partly filled
        // one.
        assertNull(ParseJsonUtils.parseJson2List("[{\"amount\":\"many\"}]", Item.class));
    }
}
