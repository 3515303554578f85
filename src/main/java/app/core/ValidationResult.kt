package app.core

/**
 * nextState returns Valid, or the subtype of the first failing check.
 */
sealed class ValidationResult

/** No order to check. */
class EmptyValidationResult : ValidationResult()

/** The order has no pickup address. */
class NoAddressFrom : ValidationResult()

/** The order asks for features the chosen option doesn't know. */
class UnknownFeatures : ValidationResult()

/** The option's form data is incomplete. */
class FormDataRequired : ValidationResult()

class NetworkUnavailable : ValidationResult()

/** No cost estimate yet: one has to be awaited. */
class NoEstimCost : ValidationResult()

/** The option requires a destination that is missing or failed its check. */
class AddressToRequired : ValidationResult()

/** The server requires a contract before this order. */
class ContractRequired : ValidationResult()

/** The price went up moments ago. */
class TimeOutIncrCost : ValidationResult()

/** A bonus payment is offered before ordering. */
class BonusOffer : ValidationResult()

/** The bonus dialog is to be shown before ordering. */
class BonusDialog : ValidationResult()

class Valid : ValidationResult()
