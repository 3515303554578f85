package app.model2

/**
 * Kind tag carried by TypedResult; sealed so the set of kinds is closed.
 */
sealed class ResultKind

/** Creating the order for the car the user chose. */
class AutoChosenKind : ResultKind()

/** Creating the order for any car, or waiting for its estimate before that. */
class MainMapKind : ResultKind()

/** Waiting for the estimate before searching for nearby cars. */
class SearchingKind : ResultKind()

/** Waiting for the cost estimate the payment choice needs. */
class EstimateRequest : ResultKind()

/** Checking the card bindings after a card was added. */
class OrderSearchingState : ResultKind()

/** Deleting a card binding. */
class OrderCreatingState : ResultKind()

class ApproveRunningType : ResultKind()

class CancelRunningType : ResultKind()

class CardPaymentRunningType : ResultKind()

class OptionChangeRunningType : ResultKind()

/** Changing the order's card payment. */
class PayCardRunningType : ResultKind()

/** Changing the order's tip. */
class TipRunningType : ResultKind()
