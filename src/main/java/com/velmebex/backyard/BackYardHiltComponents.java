package com.velmebex.backyard;

import com.velmebex.BackYardShellActivityInjector;
import com.velmebex.backyard.attendance.AttendanceFragment_GeneratedInjector;
import com.velmebex.backyard.attendance.AttendanceViewModel_HiltModules;
import com.velmebex.backyard.attendance.DistinguishFragment_GeneratedInjector;
import com.velmebex.backyard.attendance.loaction.LocationActivity_GeneratedInjector;
import com.velmebex.backyard.attendance.loaction.LocationFragment_GeneratedInjector;
import com.velmebex.backyard.attendance.loaction.LocationHwFragment_GeneratedInjector;
import com.velmebex.backyard.dial.DialActivity_GeneratedInjector;
import com.velmebex.backyard.dial.HomeDialFragment_GeneratedInjector;
import com.velmebex.backyard.dial.viewmodel.DialViewModelModule;
import com.velmebex.backyard.down.DownActivityEntryPoint;
import com.velmebex.backyard.down.DownFragmentEntryPoint;
import com.velmebex.backyard.down.DownViewModelModule;
import com.velmebex.backyard.mileage.OdometerViewModelModule;
import com.velmebex.backyard.mine.MineFragmentInjector;
import com.velmebex.backyard.mine.UserInfoFragmentInjector;
import com.velmebex.backyard.mine.viewmodel.MineViewModelModule;
import com.velmebex.backyard.scan.QrLoginViewModelModule;
import com.velmebex.backyard.scan.ScanActivityInjector;
import com.velmebex.backyard.scan.ScanFragmentInjector;
import com.velmebex.backyard.scan.ScanResultFragmentInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Only a holder for the component tree; the private constructor keeps it uninstantiated.
 */
public final class BackYardHiltComponents {
  private BackYardHiltComponents() {
  }

  /**
   * Lives as long as one service. Its builder is bound in ServiceComponentModule, so only
   * SingletonComponent can create it.
   */
  @ServiceScoped
  @Subcomponent
  public abstract static class ServiceComponent implements o4.d_2, t4.a_2 {
    @Subcomponent.Builder
    interface ServiceComponentBuilder extends q4.d_2 {
    }
  }

  /**
   * Child of SingletonComponent, and parent of the activity and view model components through
   * their builder modules. The key modules list the view models that can be injected.
   */
  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
          AttendanceViewModel_HiltModules.KeyModule.class,
          ActivityComponentModule.class,
          ViewModelComponentModule.class,
          DialViewModelModule.DialViewModelKeyModule.class,
          DownViewModelModule.DownViewModelKeyModule.class,
          dagger.hilt.android.internal.managers.j_2.class,
          MineViewModelModule.MineViewModelKeySetModule.class,
          OdometerViewModelModule.OdometerViewModelKeyModule.class,
          QrLoginViewModelModule.QrLoginViewModelKeySetModule.class
      }
  )
  public abstract static class ActivityRetainedComponent implements o4.b_2, ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.i_2, t4.a_2 {
    @Subcomponent.Builder
    interface ActivityRetainedComponentBuilder extends q4.b_2 {
    }
  }

  /**
   * Every activity injector must be listed here; otherwise the cast in inject() fails. It is the
   * parent of FragmentComponent and ViewScopedOtherComponent.
   */
  @ActivityScoped
  @Subcomponent(
      modules = {
          FragmentComponentModule.class,
          ViewScopedOtherComponentModule.class,
          dagger.hilt.android.internal.modules.e_2.class,
          dagger.hilt.android.internal.lifecycle.d_2.class
      }
  )
  public abstract static class ActivityComponent implements BackYardShellActivityInjector, MainActivityInjector, LocationActivity_GeneratedInjector, DialActivity_GeneratedInjector, DownActivityEntryPoint, ScanActivityInjector, o4.a_2, DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.lifecycle.e_2, dagger.hilt.android.internal.managers.g_2.a_2, ViewComponentManager.ViewComponentBuilderEntryPoint, t4.a_2 {
    @Subcomponent.Builder
    interface ActivityComponentBuilder extends q4.a_2 {
    }
  }

  /**
   * Implements each fragment injector. It is a child of ActivityComponent and the parent of
   * ViewScopedComponent.
   */
  @FragmentScoped
  @Subcomponent(
      modules = {
          ViewComponentModule.class
      }
  )
  public abstract static class FragmentComponent implements MainFragmentInjector, AttendanceFragment_GeneratedInjector, DistinguishFragment_GeneratedInjector, LocationFragment_GeneratedInjector, LocationHwFragment_GeneratedInjector, HomeDialFragment_GeneratedInjector, DownFragmentEntryPoint, MineFragmentInjector, UserInfoFragmentInjector, ScanFragmentInjector, ScanResultFragmentInjector, o4.c_2, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, t4.a_2 {
    @Subcomponent.Builder
    interface FragmentComponentBuilder extends q4.c_2 {
    }
  }

  /**
   * Each binding module here pairs with a key module in ActivityRetainedComponent for the same
   * view model.
   */
  @ViewModelScoped
  @Subcomponent(
      modules = {
          AttendanceViewModel_HiltModules.BindsModule.class,
          DialViewModelModule.DialViewModelBindingModule.class,
          DownViewModelModule.DownViewModelBindingModule.class,
          dagger.hilt.android.internal.lifecycle.f_2.class,
          MineViewModelModule.MineViewModelBindsModule.class,
          OdometerViewModelModule.OdometerViewModelBindingModule.class,
          QrLoginViewModelModule.QrLoginViewModelBindsModule.class
      }
  )
  public abstract static class ViewModelComponent implements o4.f_2, dagger.hilt.android.internal.lifecycle.c_2.c_3, t4.a_2 {
    @Subcomponent.Builder
    interface ViewModelComponentBuilder extends q4.f_2 {
    }
  }

  /**
   * The view-scoped child of FragmentComponent, created through ViewComponentModule.
   */
  @ViewScoped
  @Subcomponent
  public abstract static class ViewScopedComponent implements o4.g_2, t4.a_2 {
    @Subcomponent.Builder
    interface ViewScopedComponentBuilder extends q4.g_2 {
    }
  }

  /**
   * The view-scoped child of ActivityComponent, created through ViewScopedOtherComponentModule.
   */
  @ViewScoped
  @Subcomponent
  public abstract static class ViewScopedOtherComponent implements o4.e_2, t4.a_2 {
    @Subcomponent.Builder
    interface ViewScopedOtherComponentBuilder extends q4.e_2 {
    }
  }

  /**
   * Each module below declares one child component and binds its builder to the type the parent
   * asks for. DisableInstallInCheck lets the module be listed by hand.
   */
  @dagger.Module(
      subcomponents = ServiceComponent.class
  )
  @DisableInstallInCheck
  interface ServiceComponentModule {
    @Binds
    q4.d_2 bind(ServiceComponent.ServiceComponentBuilder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedComponent.class
  )
  @DisableInstallInCheck
  interface ActivityRetainedComponentModule {
    @Binds
    q4.b_2 bind(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
  }

  @dagger.Module(
      subcomponents = ActivityComponent.class
  )
  @DisableInstallInCheck
  interface ActivityComponentModule {
    @Binds
    q4.a_2 bind(ActivityComponent.ActivityComponentBuilder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelComponent.class
  )
  @DisableInstallInCheck
  interface ViewModelComponentModule {
    @Binds
    q4.f_2 bind(ViewModelComponent.ViewModelComponentBuilder builder);
  }

  @dagger.Module(
      subcomponents = ViewScopedOtherComponent.class
  )
  @DisableInstallInCheck
  interface ViewScopedOtherComponentModule {
    @Binds
    q4.e_2 bind(ViewScopedOtherComponent.ViewScopedOtherComponentBuilder builder);
  }

  @dagger.Module(
      subcomponents = FragmentComponent.class
  )
  @DisableInstallInCheck
  interface FragmentComponentModule {
    @Binds
    q4.c_2 bind(FragmentComponent.FragmentComponentBuilder builder);
  }

  @dagger.Module(
      subcomponents = ViewScopedComponent.class
  )
  @DisableInstallInCheck
  interface ViewComponentModule {
    @Binds
    q4.g_2 bind(ViewScopedComponent.ViewScopedComponentBuilder builder);
  }

  /**
   * The only root component, lasting as long as the application. ApplicationContextModule supplies
   * the application Context, and every other component is reached through the builder modules.
   */
  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedComponentModule.class,
          ServiceComponentModule.class
      }
  )
  public abstract static class SingletonComponent implements ByApplicationInjector, dagger.hilt.android.internal.managers.h_2, dagger.hilt.android.internal.managers.k_2.a_2, s4.a_2, t4.a_2 {
  }
}
