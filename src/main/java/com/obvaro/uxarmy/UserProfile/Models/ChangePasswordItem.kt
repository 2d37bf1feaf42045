/*
 * Holds a non-null Status that starts as a new Status() instead of null.
 */
package com.obvaro.uxarmy.UserProfile.Models

class ChangePasswordItem {
    var status: Status = Status()
}
