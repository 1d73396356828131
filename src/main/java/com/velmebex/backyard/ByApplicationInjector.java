/*
 * Entry point for the singleton component; SingletonComponent implements it, so its method
 * field-injects the ByApplication instance.
 */
package com.velmebex.backyard;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ByApplication.class
)
@InstallIn({dagger.hilt.components.SingletonComponent.class})
@GeneratedEntryPoint
public interface ByApplicationInjector {
  void injectByApplication(ByApplication byApplication);
}
