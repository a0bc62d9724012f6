package com.brabelia.examples;

import java.security.CodeSource;
import java.util.Optional;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Tells <code>FrameworkUtil.getBundle(Class)</code> the bundle of a class loaded from the class path: the bundle that
 * {@link EclipseHost} installed from the class's class path entry.
 */
public class ClassPathBundles implements FrameworkUtilHelper {

    @Override
    public Optional<Bundle> getBundle( Class<?> classFromBundle ) {
        BundleContext context = EclipseStarter.getSystemBundleContext();
        CodeSource source = classFromBundle.getProtectionDomain().getCodeSource();
        if (context == null || source == null) return Optional.empty();
        return Optional.ofNullable( context.getBundle( "reference:" + source.getLocation() ) );
    }
}
