/*
 * Class with no state or members; instances carry only their type.
 */
package com.calvemex.moonlibrary.entity

class BindListChange
