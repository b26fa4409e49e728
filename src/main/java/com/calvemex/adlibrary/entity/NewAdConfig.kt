/*
 * Empty class; NetManager posts an instance on the EventBus after storing a fetched ad config.
 */
package com.calvemex.adlibrary.entity

class NewAdConfig
