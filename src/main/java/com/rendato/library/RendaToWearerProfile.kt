package com.rendato.library

/**
 * Wearer data the emotion test needs. gender: 1 male, 2 female, anything else unknown; birthday
 * starts with yyyy-MM-dd or yyyyMMdd, a 1900 year meaning unset.
 */
data class RendaToWearerProfile(
    val nickName: String?,
    val phone: String?,
    val gender: Int?,
    val birthday: String?
) {
    fun hasRequiredMissing(): Boolean {
        val birthdayDigits = birthday?.filter(Char::isDigit).orEmpty()
        return nickName.isNullOrBlank() || (gender != 1 && gender != 2) ||
            birthdayDigits.length < 8 || birthdayDigits.startsWith("1900")
    }
}
