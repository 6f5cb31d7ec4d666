/*
 * Guice module that exposes the click-count REST resource, binds the two service interfaces to
 * their implementations, and provides singleton Spring Data repositories built from the injected
 * repository factory.
 */
package com.epages.search.popularity.clickcount;

import com.epages.plugin.AbstractPlugin;
import com.google.inject.Provides;

import javax.inject.Singleton;

import org.springframework.data.repository.core.support.RepositoryFactorySupport;

public class ClickCountPlugin extends AbstractPlugin {

	@Override
	protected void configure() {
		bindToJaxRs(ClickCountResource.class);
		bind(ClickCountService.class).to(ClickCountServiceImpl.class);
		bind(ClickLimitService.class).to(ClickLimitServiceImpl.class);
	}

	@Provides @Singleton
	public ClickCountRepository clickCountRepProvider(RepositoryFactorySupport factory, ClickCountRepositoryImpl custom) {
			// The custom implementation is passed so that the increment method from
			// ClickCountRepositoryCustom runs through ClickCountRepositoryImpl.
			return factory.getRepository(ClickCountRepository.class, custom);
	}

	@Provides @Singleton
	public ClickLimitRepository clickLimitRepProvider(RepositoryFactorySupport factory) {
		return factory.getRepository(ClickLimitRepository.class);
	}

}
