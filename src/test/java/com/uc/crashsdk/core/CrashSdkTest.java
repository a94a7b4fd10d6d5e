/*
 * Plain JUnit tests, without Robolectric, of the crash SDK's config classes. Reflection fills each
 * public field of a CrashConfig with a distinct value, and the copy constructor must carry each
 * one over. The tests then check BitFlags arithmetic and the defaults of LogSection and CrashInfo.
 */
package com.uc.crashsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;

/** The crash SDK's config classes: the copy constructor, the flag helpers and the plain records. */
public class CrashSdkTest {

    @Test
    public void configCopiesEveryFieldAndFlagsKeepOnlyTheirMask() throws Exception {
        CrashConfig source = new CrashConfig("app");
        int n = 1;
        for (Field field : CrashConfig.class.getFields()) {
            Class<?> type = field.getType();
            // Values differ per field through counter n: strings v1, v2 and so on, ints 1000+n and
            // longs 1000L+n. Any other field is read as a boolean and flipped, so a copy that
            // keeps a default fails.
            field.set(source, type == String.class ? "v" + n : type == int.class ? (Object) (1000 + n)
                    : type == long.class ? (Object) (1000L + n) : (Object) !field.getBoolean(source));
            n++;
        }
        CrashConfig copy = new CrashConfig(source);
        for (Field field : CrashConfig.class.getFields()) {
            assertEquals(field.getName(), field.get(source), field.get(copy));
        }

        // The 0x2 in the second argument is dropped: 0x1 | 0x10 | 0x100 | 0x100000 = 0x100111, so
        // only 0x10, 0x100 and 0x100000 of that argument are merged.
        int merged = BitFlags.mergeFlags(0x1, 0x2 | 0x10 | 0x100 | 0x100000);
        assertEquals(0x100111, merged);
        assertTrue(BitFlags.isBit0(merged) && BitFlags.isBit4(merged) && BitFlags.isBit8(merged) && BitFlags.isBit20(merged));
        // From 0x100113 only 0x10 is cleared, giving 0x100103. The 0x2 in the second argument
        // stays set, so clearing also touches only masked bits.
        int cleared = BitFlags.clearFlags(merged | 0x2, 0x10 | 0x2);
        assertEquals(0x100103, cleared);
        assertFalse(BitFlags.isBit4(cleared));

        StringBuffer content = new StringBuffer("x");
        LogSection section = new LogSection(content, "crash.log");
        assertSame(content, section.content);
        assertTrue(section.includeHeader && section.includeTimestamp && !section.finished);
        CrashInfo info = new CrashInfo();
        info.title = "t";
        assertEquals("t", new CrashInfo(info).title);
        assertNull(new CrashInfo(info).path);
    }
}
