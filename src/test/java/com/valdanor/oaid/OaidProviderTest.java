/*
 * Tests OaidProvider with and without the com.bun classes present. With them, init yields an oaid;
 * with them hidden by a custom class loader, getOaid is null yet the base class still marks itself
 * initialized.
 */
package com.valdanor.oaid;

import static org.junit.Assert.*;

import com.valdanor.sdk.base.device.id.BaseIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OaidProviderTest {

    @Test
    public void withMsaSdkOnSupportSetsOaid() {
        OaidProvider provider = new OaidProvider();
        provider.init();
        String oaid = provider.getOaid();

        assertEquals("oaid-1", oaid);
    }

    @Test
    public void withoutMsaSdkNoOaidButInitialized() throws Exception {
        // OaidProvider looks the SDK up with Class.forName in its own loader: load it in one that hides com.bun.*
        ClassLoader hiding = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Any com.bun class fails as if it were absent.
                if (name.startsWith("com.bun.")) throw new ClassNotFoundException(name);
                // Names starting with OaidProvider's name, its nested and anonymous classes
                // included, are redefined from the parent's bytecode; everything else,
                // BaseIdProvider included, comes from the parent, so the cast below works across
                // the two loaders.
                if (!name.startsWith(OaidProvider.class.getName())) return super.loadClass(name, resolve);
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        BaseIdProvider provider = (BaseIdProvider) hiding.loadClass(OaidProvider.class.getName())
                .getDeclaredConstructor().newInstance();
        provider.init();

        assertNull(provider.getOaid());
        // The private initialized flag is read by reflection from BaseIdProvider.
        Field initialized = BaseIdProvider.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        assertTrue(initialized.getBoolean(provider));
    }
}
