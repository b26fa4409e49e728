/*
 * Qualifier annotation that marks the Retrofit taken from RetrofitFactory2 for injection.
 */
package com.calvemex.moonlibrary.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Retrofit2
